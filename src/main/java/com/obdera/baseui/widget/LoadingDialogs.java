/*
 * Static helpers for standard platform dialogs: create makes a ProgressDialog that a touch outside
 * does not cancel, and show builds the same dialog and shows it at once. createBuilder returns an
 * AlertDialog.Builder already holding title and message, leaving buttons and showing to the
 * caller; createProgressDialog and createConfirmBuilder only forward to these.
 */
package com.obdera.baseui.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 常用对话框：加载中的进度框、带标题与内容的提示框
 */
public class LoadingDialogs {

	/** 不可点外部取消的加载框（未显示） */
	public static ProgressDialog create(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public static ProgressDialog createProgressDialog(Context context, String message) {
		return create(context, message);
	}

	/** 建立并显示加载框 */
	public static ProgressDialog show(Context context, String message) {
		ProgressDialog dialog = create(context, message);
		dialog.show();
		return dialog;
	}

	/** 提示框：标题与内容，调用方再加按钮 */
	public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
	}

	public static AlertDialog.Builder createConfirmBuilder(Context context, String title, String message) {
		return createBuilder(context, title, message);
	}
}
