/*
 * Centered white popup showing one line of text over a cancel and a confirm button, built entirely
 * in code without a layout resource. The constructor creates the views and keeps the three that
 * callers change. setMessage, setSingleButton and setOnConfirmClickListener then adjust them
 * before or while the popup is shown. Cancel always dismisses, while confirm does nothing until a
 * listener is attached.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 居中的提示浮层：一行提示，确定/取消按钮
 */
public class LoadingPopup extends PopupWindow {

    private final TextView messageView;
    private final Button confirmButton;
    private final Button cancelButton;

    public LoadingPopup(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels and truncated, e.g. density 2.0 gives 32 px and 1.5 gives 24
        // px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        // Cancel closes the popup by itself; callers get no notice that it was pressed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        // Cancel is added first, so it sits to the left of confirm.
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        layout.addView(buttons);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus from the window beneath it while shown.
        setFocusable(true);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * 只留确定按钮
     */
    public void setSingleButton() {
        // GONE removes the button from the layout, so confirm is centred alone; nothing here makes
        // cancel visible again.
        cancelButton.setVisibility(View.GONE);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; after a confirm click the popup stays open unless the
        // listener calls dismiss.
        confirmButton.setOnClickListener(listener);
    }
}
