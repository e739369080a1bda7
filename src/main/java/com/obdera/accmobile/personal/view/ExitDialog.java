/*
 * Shows a confirmation dialog asking whether to continue exiting, since downloaded courses and
 * study records need a logged-in state. It has a cancel button that dismisses the dialog and an
 * exit button whose action the caller supplies. The content view is built only in onCreate, so
 * getExitView and setExitClickListener work only after the dialog has been created, usually by
 * show; before that exitView is null.
 */
package com.obdera.accmobile.personal.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.theme.ThemeColors;
import com.obdera.startup.ui.BaseLinearLayout;

public class ExitDialog extends BaseDialog {

	/**
	 * When false, initWindow turns off cancel-on-outside-touch; the default true leaves the base
	 * dialog's behavior unchanged.
	 */
	private boolean cancelable = true;

	public ExitDialog(Context context) {
		super(context);
	}

	public ExitDialog(Context context, boolean cancelable) {
		super(context);
		this.cancelable = cancelable;
	}

	public ExitView getExitView() {
		return exitView;
	}

	/**
	 * Assigned only in onCreate and stays null until then, so any access before creation fails.
	 */
	private ExitView exitView;

	public class ExitView extends BaseLinearLayout {
		public TextView messageView;
		public TextView cancelButton;
		public TextView exitButton;

		public ExitView(Context context) {
			super(context);
		}

		private void createMessageView(Context context) {
			messageView = new TextView(context);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(Color.BLACK);
			messageView.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
			messageView.setPadding(0, scale(15), 0, scale(15));
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = scale(25);
			lp.rightMargin = scale(25);
			messageView.setLayoutParams(lp);
			addView(messageView);
		}

		private void createDivider(Context context) {
			View dividerView = new View(context);
			dividerView.setBackgroundColor(Color.parseColor("#C8C8C8"));
			// The height of 1 is a raw pixel rather than a scaled value, so the line stays one
			// pixel thick on every screen density.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			dividerView.setLayoutParams(lp);
			addView(dividerView);
		}

		@Override
		protected void init(Context context) {
			super.init(context);
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.exit_dialog_bg);
			createMessageView(context);
			createDivider(context);
			setContext(context);
		}

		/**
		 * Builds the horizontal button row: cancel, a one-pixel vertical divider 50 scaled units
		 * tall, then exit.
		 */
		protected void setContext(Context context) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			cancelButton = new TextView(context);
			cancelButton.setGravity(Gravity.CENTER);
			cancelButton.setTextColor(ThemeColors.defaultTextColor);
			cancelButton.setText("取消");
			cancelButton.setPadding(0, scale(12), 0, scale(12));
			// Both buttons carry weight 1, so the row's width is split evenly between them around
			// the divider.
			LayoutParams vLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			cancelButton.setLayoutParams(vLayoutParams);

			exitButton = new TextView(context);
			exitButton.setGravity(Gravity.CENTER);
			exitButton.setTextColor(ThemeColors.defaultTextColor);
			exitButton.setText("退出");
			exitButton.setPadding(0, scale(12), 0, scale(12));
			LayoutParams vLayoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
			exitButton.setLayoutParams(vLayoutParams1);

			View verticalDivider = new View(context);
			verticalDivider.setBackgroundColor(Color.parseColor("#DEDEDE"));
			LayoutParams vLayoutParams2 = new LayoutParams(1, scale(50));
			verticalDivider.setLayoutParams(vLayoutParams2);

			layout.addView(cancelButton);
			layout.addView(verticalDivider);
			layout.addView(exitButton);
			addView(layout);
		}
	}

	@Override
	protected void initWindow(int width, int layoutGravity) {
		super.initWindow(width, layoutGravity);
		// Only touches outside the dialog are blocked here; this method does not change the back
		// key.
		if (!cancelable) {
			setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * Must run after onCreate, because exitView is null before it; without a listener, tapping the
	 * exit button does nothing.
	 */
	public void setExitClickListener(View.OnClickListener listener) {
		exitView.exitButton.setOnClickListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		exitView = new ExitView(getContext());
		setContentView(exitView);
		// The window is three quarters of the display width and centered; for example, a 1080 px
		// wide display gives an 810 px dialog.
		initWindow(getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 3 / 4,
				Gravity.CENTER);

		exitView.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				ExitDialog.this.dismiss();
			}
		});
	}

}
