/*
 * Recolours a tab's text as its selected state changes; a subclass can override getTextView to
 * find the TextView inside a composite tab.
 */
package com.obdera.baseui.indicator.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

/**
 * 标签文字随选中状态变色：选中的用 selectColor，其余用 unSelectColor
 */
public class OnTransitionTextListener {
	private int selectColor;
	private int unSelectColor;
	/**
	 * Stays false until setColor is called, so onTransition changes nothing before then; setColor
	 * returns this for chaining.
	 */
	private boolean colorSet;

	public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
		this.selectColor = selectColor;
		this.unSelectColor = unSelectColor;
		this.colorSet = true;
		return this;
	}

	/** 标签里要变色的文字控件；标签本身是 TextView 时即是它 */
	public TextView getTextView(View tabItemView, int position) {
		// A tab that is not a TextView yields null, which onTransition skips.
		return tabItemView instanceof TextView ? (TextView) tabItemView : null;
	}

	public void onTransition(View tabItemView, int position, boolean selected) {
		TextView text = getTextView(tabItemView, position);
		if (text != null && colorSet) {
			text.setTextColor(selected ? selectColor : unSelectColor);
		}
	}
}
