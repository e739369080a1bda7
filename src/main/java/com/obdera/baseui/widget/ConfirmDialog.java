/*
 * Builds a white vertical dialog in code: a title and message centred in black text, then a row of
 * two equal-width buttons each 48 dp high, where the cancel button dismisses the dialog until
 * setCancelListener replaces that click listener. Callers set texts through setTitle and
 * setMessage or through getViews, then call refreshViews so empty texts are hidden or given
 * default labels. onCreate sizes the window to four fifths of the screen width and centres it.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：标题、内容，取消与确定两个按钮；取消默认关闭对话框
 */
public class ConfirmDialog extends BaseDialog {

	/** 对话框中的各个控件 */
	public class ConfirmDialogViews {
		public TextView titleText;
		public TextView messageText;
		public TextView cancelButton;
		public TextView confirmButton;
	}

	/**
	 * Holds every view the constructor creates; getViews hands out this same instance, so callers
	 * can restyle or retext the views directly.
	 */
	private final ConfirmDialogViews views = new ConfirmDialogViews();

	public ConfirmDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = dp(context, 16);
		views.titleText = text(context, 18);
		views.titleText.setPadding(pad, pad, pad, 0);
		views.messageText = text(context, 15);
		views.messageText.setPadding(pad, pad, pad, pad);
		root.addView(views.titleText);
		root.addView(views.messageText);
		LinearLayout buttons = new LinearLayout(context);
		views.cancelButton = text(context, 16);
		views.cancelButton.setText("取消");
		views.confirmButton = text(context, 16);
		views.confirmButton.setText("确定");
		// Width 0 with weight 1 on both buttons makes them split the row evenly, whatever the
		// length of their text.
		LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, dp(context, 48), 1);
		buttons.addView(views.cancelButton, half);
		buttons.addView(views.confirmButton, new LinearLayout.LayoutParams(0, dp(context, 48), 1));
		root.addView(buttons);
		// setCancelListener later replaces this listener, so a custom cancel handler must call
		// dismiss itself if the dialog should close.
		views.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
	}

	private static TextView text(Context context, int sp) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		return view;
	}

	private static int dp(Context context, int dp) {
		// Converts dp to pixels and rounds to the nearest pixel: at density 1.33, 48 dp gives
		// 63.84, plus 0.5 is 64.34, truncated to 64.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sizing comes after the base onCreate; integer maths multiplies before dividing, so a
		// 1080 px wide screen gives an 864 px wide dialog.
		initWindow(getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5, Gravity.CENTER);
	}

	/** After the texts are set: an empty title or message is hidden, an empty button keeps its default word. */
	public void refreshViews() {
		views.titleText.setVisibility(TextUtils.isEmpty(views.titleText.getText()) ? View.GONE : View.VISIBLE);
		views.messageText.setVisibility(TextUtils.isEmpty(views.messageText.getText()) ? View.GONE : View.VISIBLE);
		// Restores the same labels the constructor set, for callers that cleared a button's text.
		if (TextUtils.isEmpty(views.cancelButton.getText())) {
			views.cancelButton.setText("取消");
		}
		if (TextUtils.isEmpty(views.confirmButton.getText())) {
			views.confirmButton.setText("确定");
		}
	}

	/** Aligns the title to the start instead of the centre. */
	public void disableTitleCenter() {
		views.titleText.setGravity(Gravity.START);
	}

	public void showTitle() {
		views.titleText.setVisibility(View.VISIBLE);
	}

	public void showCancelButton() {
		views.cancelButton.setVisibility(View.VISIBLE);
	}

	public ConfirmDialogViews getViews() {
		return views;
	}

	public void setTitle(CharSequence title) {
		views.titleText.setText(title);
	}

	public void setMessage(CharSequence message) {
		views.messageText.setText(message);
	}

	public void setConfirmListener(View.OnClickListener listener) {
		views.confirmButton.setOnClickListener(listener);
	}

	public void setCancelListener(View.OnClickListener listener) {
		views.cancelButton.setOnClickListener(listener);
	}
}
