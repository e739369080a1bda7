/*
 * Lets code turn off finger swiping. When canScroll is false, both touch hooks return false
 * without calling ViewPager, so the pager neither takes touches from its children nor consumes
 * them, while setCurrentItem still changes pages.
 */
package com.obdera.baseui.indicator.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager：setCanScroll(false) 后只能由代码切换页面
 */
public class SViewPager extends ViewPager {
	private boolean canScroll = true;

	public SViewPager(Context context) {
		super(context);
	}

	public SViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The short-circuit keeps ViewPager from tracking the gesture at all while swiping is off.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}
}
