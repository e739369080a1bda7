/*
 * A title bar built from the jpush_title_bar layout, with a centre title and a text button on each
 * side. Each constructor calls initViews, which inflates that layout straight into this
 * RelativeLayout and keeps references to the three TextViews. The setters then change text,
 * visibility, background and click handling.
 */
package com.obdera.jpush.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.util.AppStatus;
import com.obdera.jpush.JpushResourceIds;

public class MsgTitleBarView extends RelativeLayout {
	private TextView leftButton;
	private TextView titleView;
	private TextView rightButton;

	public MsgTitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}

	public MsgTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}

	public MsgTitleBarView(Context context) {
		super(context);
		this.initViews();
	}

	private void initViews() {
		// Passing this as the root attaches the inflated children here, so the lookups below
		// search this view's own subtree.
		View view = View.inflate(this.getContext(),
				JpushResourceIds.JpushLayoutIds.jpush_title_bar, this);
		titleView = (TextView) view
				.findViewById(JpushResourceIds.JpushViewIds.titlebarTextView);
		leftButton = (TextView) view.findViewById(JpushResourceIds.JpushViewIds.leftButton);
		rightButton = (TextView) view
				.findViewById(JpushResourceIds.JpushViewIds.rightButton);
		// Widens the left button's touch target, passing 100 for each side, so taps just outside
		// the button still reach it.
		AppStatus.expandTouchArea(leftButton, 100, 100, 100, 100);
	}

	public void setTitle(String title) {
		titleView.setText(title);
		// Both title setters also make the title visible, which matters if the layout starts it
		// hidden.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitle(int titleId) {
		titleView.setText(titleId);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setRightBtnText(String rightBtnText) {
		rightButton.setText(rightBtnText);
	}

	public void setRightBtnText(int rightBtnText) {
		rightButton.setText(rightBtnText);
	}

	// 为右边按钮设置监听事件
	public void setRightOnClickListener(View.OnClickListener rightClickListener) {
		rightButton.setClickable(true);
		rightButton.setOnClickListener(rightClickListener);
	}

	// 为左边按钮设置监听事件
	public void setLeftOnClickListener(View.OnClickListener leftOnClickListener) {
		leftButton.setClickable(true);
		leftButton.setOnClickListener(leftOnClickListener);
	}

	public void setRightBtnBackgroundRes(int resId) {
		// A resource id of 0 clears the background, which is how MsgDetailActivity uses it.
		rightButton.setBackgroundResource(resId);
	}
}
