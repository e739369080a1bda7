/*
 * Update prompt dialog. onCreate replaces the LoadingDialog spinner with an inflated update layout
 * and sizes the window to three quarters of the display width, centred. Callers reach the message,
 * version, close and button views through getDialogView. view is assigned only in onCreate, which
 * the first show runs, so getDialogView returns null and hideCloseButton cannot work until the
 * dialog has been shown.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.startup.Resources2;
import com.obdera.startup.ui.BaseLinearLayout;
import com.obdera.startup.ui.LoadingDialog;

/**
 * 更新对话框
 */
public class UpdateDialog extends LoadingDialog {

	private UpdateDialogView view;

	public UpdateDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new UpdateDialogView(getContext());
		setContentView(view);

		// 设置dialog宽度为屏幕的3/4
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// For example, a display 720 pixels wide gives a dialog 540 pixels wide.
		setDialogLayout(width * 3 / 4, Gravity.CENTER);
	}

	public void setCancelableFlag(boolean flag) {
		this.setCancelable(flag);
	}

	public void hideCloseButton() {
		// GONE also takes the close view out of layout, so it uses no space.
		view.closeView.setVisibility(View.GONE);
	}

	/**
	 * 获取Dialog视图
	 */
	public UpdateDialogView getDialogView() {
		return view;
	}

	public class UpdateDialogView extends BaseLinearLayout {

		public TextView messageView;
		public ImageView closeView;
		public TextView button;
		public TextView versionView;

		public UpdateDialogView(Context context) {
			super(context);
		}

		@Override
		protected void init(Context context) {
			super.init(context);

			View layout = View.inflate(context, Resources2.Layout.update_layout, null);
			messageView = (TextView) layout.findViewById(Resources2.Id.update_message);
			closeView = (ImageView) layout.findViewById(Resources2.Id.update_close);
			button = (TextView) layout.findViewById(Resources2.Id.update_btn);
			versionView = (TextView) layout.findViewById(Resources2.Id.update_version);

			// The inflated layout is added as the only child, so the public fields point to views
			// inside it.
			this.addView(layout);
		}
	}
}
