/*
 * Builds an error panel in code on a RelativeLayout: a grey message centered in the panel, a
 * reminder icon 40 dp above it and a clickable retry label 45 dp below it. Callers change the text
 * with setErrMessage and react to retries with setRetryListener.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;

/**
 * 加载失败
 * 
 */
public class LoadError extends RelativeLayout {

	private TextView retryButton;

	private TextView messageView;

	public LoadError(Context context) {
		super(context);
		initViews(context);
	}

	public LoadError(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		// The message is created first, and the other two views are placed relative to it by its
		// id.
		createMessageView(context);
		createRetryButton(context);
	}

	private void createRetryButton(Context context) {
		retryButton = new TextView(context);
		retryButton.setText("重试");
		retryButton.setTextColor(Color.WHITE);
		retryButton.setGravity(Gravity.CENTER);
		retryButton.setBackgroundResource(R.drawable.ji_btn_try_selector);
		LayoutParams rb_layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rb_layoutParams.addRule(CENTER_HORIZONTAL);
		// BELOW takes the id that createMessageView gives the message; the numbers must stay equal
		// or the button loses its anchor, and the icon's ABOVE rule depends on the same id.
		rb_layoutParams.addRule(BELOW, 45454);
		// Uses LoadingView's density conversion, which truncates.
		rb_layoutParams.topMargin = LoadingView.dpToPx(45);
		retryButton.setLayoutParams(rb_layoutParams);
		retryButton.setClickable(true);
		this.addView(retryButton);
	}

	/**
	 * 错误提示层
	 */
	private void createMessageView(Context context) {
		messageView = new TextView(context);
		messageView.setText("网络中断,请联网重试");
		messageView.setTextColor(Color.parseColor("#999997"));
		messageView.setId(45454);
		messageView.setGravity(Gravity.CENTER);
		LayoutParams tp_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tp_param.addRule(CENTER_IN_PARENT);
		messageView.setLayoutParams(tp_param);

		ImageView ivr = new ImageView(context);
		ivr.setImageResource(R.drawable.ji_remind_icon);
		LayoutParams iv_param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		iv_param.addRule(CENTER_HORIZONTAL);
		iv_param.addRule(ABOVE, 45454);
		iv_param.bottomMargin = LoadingView.dpToPx(40);
		ivr.setLayoutParams(iv_param);

		this.addView(messageView);
		this.addView(ivr);
	}

	public void setRetryListener(View.OnClickListener listener) {
		// Only one listener is kept, so a later call replaces the earlier one.
		retryButton.setOnClickListener(listener);
	}

	public void setErrMessage(CharSequence msg) {
		messageView.setText(msg);
	}

}
