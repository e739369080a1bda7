/*
 * Dialog built in code that stacks a title, an image and a message above a close and a confirm
 * button. The setters fill the three content views. The buttons carry no listeners, so the caller
 * fetches them through the getters to attach behaviour, including dismissing the dialog.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带图片的提示对话框：标题、图片、说明文字，关闭和确定按钮
 */
public class MessageDialog2 extends Dialog {

    private final TextView titleView;
    private final ImageView imageView;
    private final TextView messageView;
    private final Button closeButton;
    private final Button confirmButton;

    public MessageDialog2(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp as whole pixels, e.g. 48 px on a density 3.0 screen.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        imageView = new ImageView(context);
        messageView = new TextView(context);
        // The add order sets the vertical order: title, image, message, then the button row.
        layout.addView(titleView);
        layout.addView(imageView);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        closeButton = new Button(context);
        closeButton.setText("关闭");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        // Close is added first, so it sits to the left of confirm.
        buttons.addView(closeButton);
        buttons.addView(confirmButton);
        layout.addView(buttons);
        setContentView(layout);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setMessageText(CharSequence message) {
        messageView.setText(message);
    }

    public void setImage(int resId) {
        // Takes a drawable resource id; the image view stays empty until this is called.
        imageView.setImageResource(resId);
    }

    /**
     * The button has no click listener of its own, so until the caller adds one, tapping it leaves
     * the dialog open.
     */
    public Button getCloseButton() {
        return closeButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
