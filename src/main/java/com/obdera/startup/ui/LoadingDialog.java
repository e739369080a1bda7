/*
 * Dialog built in code that shows a progress spinner next to a text message. The text can be set
 * before or after creation: setMessage stores it and also updates the view once that view exists,
 * and onCreate applies whatever was stored. Subclasses call setDialogLayout to size and place the
 * window.
 */
package com.obdera.startup.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.startup.Resources2;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
       super(context, Resources2.Style.LoadingDialogStyle);
    }

    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	LinearLayout layout = new LinearLayout(getContext());
	layout.setGravity(Gravity.CENTER);
	layout.addView(new ProgressBar(getContext()));
	messageView = new TextView(getContext());
	layout.addView(messageView);
	setContentView(layout);
	// Applies text given through setMessage before the view existed; if setMessage was never
	// called, the message is an empty string.
	messageView.setText(message);
    }

    private CharSequence message = "";

    /** 对话框中显示的文字 */
    public void setMessage(CharSequence message) {
	this.message = message;
	if (messageView != null) {
	    messageView.setText(message);
	}
    }

    /**
     * 设定布局属性
     * 
     * @param width
     *            设置对话框宽度
     * @param gravity
     *            对话框对其方式
     * @see Gravity
     */
    protected void setDialogLayout(int width, int gravity) {
	Window window = getWindow();
	WindowManager.LayoutParams params = window.getAttributes();
	params.width = width;
	params.gravity = gravity;
	params.alpha = 1;
	// The dialog stays fully opaque while the content behind it is dimmed to half.
	params.dimAmount = 0.5f;
	window.setAttributes(params);
	setCanceledOnTouchOutside(true); // 点击对话框外部时取消
    }

}
