/*
 * A centred confirmation dialog built in code, with a message line and Cancel and confirm buttons
 * in a row below it. Everything is built in the constructor, so setMessage and setPositiveButton
 * only change existing views and can be chained before showDialog. The cancel button always
 * dismisses the dialog. The confirm button only runs the caller's listener and does not close the
 * dialog.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 居中的确认对话框：一行提示、取消和确定按钮
 */
public class CenteredDialog {

    private final Dialog dialog;
    private final TextView messageView;
    private final Button positiveButton;

    public CenteredDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Padding is 16 dp, converted to pixels by density; for example, density 3 gives 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        positiveButton = new Button(context);
        // Cancel is added first, so it sits to the left of the confirm button.
        buttons.addView(cancelButton);
        buttons.addView(positiveButton);
        layout.addView(buttons);
        dialog.setContentView(layout);
    }

    public CenteredDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public CenteredDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // The listener replaces any earlier one. To close the dialog, it must call dismissDialog
        // itself.
        positiveButton.setOnClickListener(listener);
        return this;
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        // Checking isShowing first lets this be called when the dialog is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
