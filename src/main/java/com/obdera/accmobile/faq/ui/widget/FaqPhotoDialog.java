/*
 * Dialog with camera, file and cancel buttons, whose layout comes from the layoutId passed to the
 * constructor. initContent sets that layout when the dialog is created, and initWindow stretches
 * the window to the screen width with a slide animation style. The button setters look up their
 * views, so they work only after the layout has been set.
 */
package com.obdera.accmobile.faq.ui.widget;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.obdera.accmobile.R;

public class FaqPhotoDialog extends FaqBaseDialog {
    private Context context;
    private int layoutId; // 布局Id

    private Button cameraButton;
    private Button fileButton;
    private Button cancelButton;

    public FaqPhotoDialog(Context context, int theme, int layoutId) {
        super(context, theme, layoutId);
        this.context = context;
        this.layoutId = layoutId;
    }

	// ----------------------- 设置按钮 ------------------------------//



    @Override
    public void initContent() {
        // The ID passed to the constructor is used here; the base constructor does nothing with
        // it.
        setContentView(layoutId);
    }



    /**
     * 设置取消按钮的文本和点击事件监听
     *
     * @param listener 点击事件
     * @param text     文本
     */
    public void setCancelButton(android.view.View.OnClickListener listener,
                                CharSequence text) {
        // findViewById depends on the content view set in initContent, so this is called after the
        // dialog has been created, for example after show().
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(listener);
        cancelButton.setText(text);
    }

    /**
     * 设置拍照和上传图片按钮的文本和事件监听
     *
     * @param listener 按钮事件监听
     * @param text     拍照和上传按钮的文本
     */
    public void setCameraAndFileButtons(
            android.view.View.OnClickListener listener, CharSequence... text) {
        cameraButton = (Button) findViewById(R.id.btn_camera);
        fileButton = (Button) findViewById(R.id.btn_file);
        cameraButton.setOnClickListener(listener);
        fileButton.setOnClickListener(listener);
        // The varargs must hold at least two strings: text[0] labels the camera button and text[1]
        // the file button.
        cameraButton.setText(text[0]);
        fileButton.setText(text[1]);
    }

    @Override
    public void initWindow() {
        Window window = getWindow();
        // Uses the display's full width so the dialog spans the screen horizontally.
        int width = window.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = width;
        /**
         * 动画效果
         */
        window.setWindowAnimations(R.style.dlg_upstyle);
        window.setAttributes(wl);
    }
}
