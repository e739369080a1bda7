/*
 * Builds, in code, the content of an exit confirmation dialog: a vertical LinearLayout holding a
 * title, a divider, a message, a second divider and a row with cancel and exit buttons. The
 * constructor creates the root and calls buildLayout, which appends the pieces in that order, so
 * the order of the add calls is the order on screen. Title and message start empty and no click
 * listeners are attached here. Callers set the text and handlers through the public view fields
 * and embed the view returned by getView.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.framework.util.AppStatus;
import com.obdera.startup.theme.ThemeColors;

/**
 * 退出的对话框试图
 */
public class ExitDialogView {
	private LinearLayout rootLayout;
	/**
	 * Filled in by buildLayout during construction, so they are non-null once the constructor
	 * returns. A second buildLayout call appends another full set of views and points these fields
	 * at the new ones.
	 */
	public TextView titleView, messageView, exitButton, cancelButton;
	/**
	 * Raw pixels, not dp. It is used only as the title's left and right padding, while the title's
	 * top and bottom padding use dp2px(10).
	 */
	public int padding = 10;

	public ExitDialogView(Context context) {

		rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// 设置通用背景
		rootLayout.setBackgroundResource(R.drawable.exit_dialog_background);
		rootLayout.setLayoutParams(params);

		buildLayout(context);

	}

	private void addTitle(Context context) {
		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.BLACK);
		titleView.setText("");
		titleView.setTextSize(16);
		titleView.setPadding(padding, AppStatus.dp2px(10), padding, AppStatus.dp2px(10));

		LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titlelayoutParams);
		rootLayout.addView(titleView);

	}

	private void addMessage(Context context) {
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		messageView.setTextColor(Color.BLACK);
		messageView.setText("");

		int messagePadding = AppStatus.dp2px(10);
		messageView.setPadding(messagePadding, messagePadding, messagePadding, messagePadding);

		LinearLayout.LayoutParams messageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageView.setLayoutParams(messageLayoutParams);
		rootLayout.addView(messageView);

	}

	private void addDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
		// Full width and one pixel high, giving a hairline between sections.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		divider.setLayoutParams(dividerParams);
		rootLayout.addView(divider);

	}

	/**
	 * Truncates dp times AppStatus.density to an int; with density 3, toPixels(12) gives 36 and
	 * toPixels(50) gives 150.
	 */
	public int toPixels(int dp) {
		return (int) (dp * AppStatus.density);
	}

	public View getView() {
		return rootLayout;
	}

	public void buildLayout(Context context) {
		addTitle(context);
		addDivider(context);
		addMessage(context);
		addDivider(context);
		addButtons(context);
	}

	protected void addButtons(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		cancelButton = new TextView(context);

		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextColor(ThemeColors.primaryColor);
		cancelButton.setText("取消");
		cancelButton.setPadding(0, toPixels(12), 0, toPixels(12));
		// Both buttons carry weight 1, so they share the row's width equally after the 1-pixel
		// divider takes its part.
		LinearLayout.LayoutParams objectParameterLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		cancelButton.setLayoutParams(objectParameterLayoutParams);

		exitButton = new TextView(context);
		exitButton.setGravity(Gravity.CENTER);
		exitButton.setTextColor(ThemeColors.primaryColor);
		exitButton.setText("退出");
		exitButton.setPadding(0, toPixels(12), 0, toPixels(12));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		exitButton.setLayoutParams(layoutParams);

		// 两个button之间增加分割线
		View divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
		// Vertical line one pixel wide and 50 dp tall, placed between the two buttons.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, toPixels(50));
		divider.setLayoutParams(dividerParams);

		// Cancel is added first, so it sits on the left and exit on the right.
		linearLayout.addView(cancelButton);
		linearLayout.addView(divider);
		linearLayout.addView(exitButton);

		rootLayout.addView(linearLayout);
	}

}
