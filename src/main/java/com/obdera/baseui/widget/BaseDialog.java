/*
 * Dialog base that applies a shared dialog style and lets subclasses set the window width and
 * gravity.
 */
package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.baseui.AppResources;

/**
 * 对话框基类：无标题的对话框样式；initWindow 设定宽度与对齐方式
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, AppResources.StyleResources.MyDialogStyle);
	}

	/**
	 * @param width         对话框宽度
	 * @param layoutGravity 对话框对齐方式
	 */
	protected void initWindow(int width, int layoutGravity) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.gravity = layoutGravity;
		// Writing the attributes back makes the window apply the new width and gravity.
		window.setAttributes(params);
		// Also makes a tap outside the dialog close it.
		setCanceledOnTouchOutside(true);
	}

	protected void setWidthAndGravity(int width, int layoutGravity) {
		// Same as initWindow, under another name.
		initWindow(width, layoutGravity);
	}
}
