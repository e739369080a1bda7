/*
 * A vertical linear layout that intercepts every touch event, so its children never receive
 * touches and the gesture is handled by this layout. At construction it reads a small padding
 * dimension and turns itself on with setEnabled.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.entity.Option;

import java.util.ArrayList;
import java.util.List;

/**
 * 简易的考试模块视图，拦截所有触摸事件
 */
public class SimpleQuesView extends LinearLayout {
	private Context context;
	private List<Option> options = new ArrayList<Option>();
	private int optionPadding;
	private static final String TAG = "SimpleQuesView";
	public SimpleQuesView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SimpleQuesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		optionPadding = getResources().getDimensionPixelOffset(
				R.dimen.common_content_small_padding);
		setOrientation(LinearLayout.VERTICAL);
		setEnabled(true);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returns true for every event, so touches go to this layout's own onTouchEvent and never
		// to the children.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
}
