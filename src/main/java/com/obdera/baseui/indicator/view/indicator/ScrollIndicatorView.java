/*
 * Puts a FixedIndicatorView inside a horizontal scroll view so the tabs together may be wider than
 * the screen. Every Indicator call is passed to that inner strip. The constructor takes over the
 * inner strip's select listener, so each selection first scrolls the chosen tab toward the middle
 * and is then passed to the listener set here.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;

/**
 * 可横向滚动的标签栏：标签按内容宽度排开，选中项滚到可见处
 */
public class ScrollIndicatorView extends HorizontalScrollView implements Indicator {
	private final FixedIndicatorView fixed;
	private OnItemSelectListener selectListener;

	public ScrollIndicatorView(Context context) {
		this(context, null);
	}

	public ScrollIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		fixed = new FixedIndicatorView(context);
		// Tabs keep their content width, and the wrap_content width below lets the row grow past
		// the view's edge.
		fixed.setSplitAuto(false);
		addView(fixed, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		fixed.setOnItemSelectListener(new OnItemSelectListener() {
			@Override
			public void onItemSelected(View selectItemView, int select, int preSelect) {
				scrollTo(select);
				if (selectListener != null) {
					selectListener.onItemSelected(selectItemView, select, preSelect);
				}
			}
		});
	}

	private void scrollTo(int item) {
		View view = fixed.getChildAt(item);
		// null when item is outside the range of tabs built so far.
		if (view != null) {
			// Centres the tab: in a 400 px wide view, a 100 px tab whose left edge is at 600
			// scrolls to 600 - 150 = 450; HorizontalScrollView clamps targets past either end.
			smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
		}
	}

	/** 标签少、总宽不足一屏时是否等分 */
	public void setSplitAuto(boolean splitAuto) {
		// fillViewport stretches the inner strip to the view's width, which lets it split the tabs
		// evenly when they fit.
		setFillViewport(splitAuto);
		fixed.setSplitAuto(splitAuto);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		fixed.setAdapter(adapter);
	}

	@Override
	public IndicatorAdapter getIndicatorAdapter() {
		return fixed.getIndicatorAdapter();
	}

	@Override
	public void setCurrentItem(int item) {
		fixed.setCurrentItem(item);
		scrollTo(item);
	}

	@Override
	public int getCurrentItem() {
		return fixed.getCurrentItem();
	}

	@Override
	public View getItemView(int item) {
		return fixed.getItemView(item);
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionTextListener listener) {
		fixed.setOnTransitionListener(listener);
	}

	@Override
	public void setScrollBar(ColorBar scrollBar) {
		fixed.setScrollBar(scrollBar);
	}
}
