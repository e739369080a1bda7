/*
 * Horizontal tab strip that fills itself from an IndicatorAdapter and rebuilds whenever the
 * adapter reports a change. Each tab view sits inside its own wrapper LinearLayout, and selection
 * state, click handling and the optional ColorBar all apply to those wrappers. currentItem is the
 * one shared state: rebuild clamps it, select moves it and notifies listeners, and dispatchDraw
 * paints the bar behind the selected wrapper.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;

/**
 * 等分宽度的标签栏（setSplitAuto(false) 时各标签按内容宽度排列）
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

	/** 点击标签时的回调（点击未选中的标签时先选中它） */
	public interface OnItemRefreshListener {
		void onItemRefresh(View clickItem, int position);
	}

	private IndicatorAdapter adapter;
	private int currentItem = -1;
	private OnItemSelectListener selectListener;
	private OnItemRefreshListener refreshListener;
	private OnTransitionTextListener transitionListener;
	private ColorBar scrollBar;
	private boolean splitAuto = true;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}
	};

	public FixedIndicatorView(Context context) {
		super(context);
		init();
	}

	public FixedIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setWillNotDraw(false);
	}

	@Override
	public void setAdapter(IndicatorAdapter adapter) {
		// The observer moves from the old adapter to the new one, so changes in a replaced adapter
		// no longer trigger rebuilds.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		rebuild();
	}

	@Override
	public IndicatorAdapter getIndicatorAdapter() {
		return adapter;
	}

	private void rebuild() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// 每个标签装在一个 LinearLayout 里，标签栏的子视图是这些外层
			LinearLayout group = i < getChildCount() ? (LinearLayout) getChildAt(i) : null;
			if (group == null) {
				group = new LinearLayout(getContext());
				group.setGravity(Gravity.CENTER);
				addView(group, i, splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
						: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			View old = group.getChildAt(0);
			// The previous tab view is passed back as the reusable view; it is swapped out only
			// when the adapter returns a different one.
			View item = adapter.getView(i, old, group);
			if (item != old) {
				if (old != null) {
					group.removeView(old);
				}
				group.addView(item);
			}
			final int position = i;
			// Reattached on every rebuild. Clicking an unselected tab selects it with
			// notification, and the refresh callback fires on every click, including on the tab
			// already selected.
			group.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (position != currentItem) {
						setCurrentItem(position);
					}
					if (refreshListener != null) {
						refreshListener.onItemRefresh(getItemView(position), position);
					}
				}
			});
		}
		while (getChildCount() > count) {
			removeViewAt(getChildCount() - 1);
		}
		// Example: shrinking from 5 tabs to 3 while tab 4 is selected trims two wrappers, clears
		// currentItem to -1 and then selects tab 0 without notifying.
		if (currentItem >= count) {
			currentItem = -1;
		}
		if (count > 0) {
			select(currentItem < 0 ? 0 : currentItem, false);
		}
	}

	@Override
	public void setCurrentItem(int item) {
		select(item, true);
	}

	private void select(int item, boolean notify) {
		// Out-of-range values, including -1, are ignored and leave the current selection as it
		// was.
		if (item < 0 || item >= getChildCount()) {
			return;
		}
		int pre = currentItem;
		currentItem = item;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(i == item);
			if (transitionListener != null) {
				transitionListener.onTransition(getItemView(i), i, i == item);
			}
		}
		invalidate();
		// The select listener hears only about real changes made through setCurrentItem or a
		// click, never about selections applied by rebuild or setOnTransitionListener.
		if (notify && pre != item && selectListener != null) {
			selectListener.onItemSelected(getItemView(item), item, pre);
		}
	}

	@Override
	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public View getItemView(int item) {
		return item >= 0 && item < getChildCount() ? ((LinearLayout) getChildAt(item)).getChildAt(0) : null;
	}

	@Override
	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.selectListener = listener;
	}

	public void setOnItemRefreshLisenter(OnItemRefreshListener listener) {
		this.refreshListener = listener;
	}

	@Override
	public void setOnTransitionListener(OnTransitionTextListener listener) {
		this.transitionListener = listener;
		// Re-applies the current selection so the new listener styles every tab at once; does
		// nothing while no tab is selected.
		select(currentItem, false);
	}

	@Override
	public void setScrollBar(ColorBar scrollBar) {
		this.scrollBar = scrollBar;
		invalidate();
	}

	/** true：标签等分宽度；false：按内容宽度 */
	public void setSplitAuto(boolean splitAuto) {
		this.splitAuto = splitAuto;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setLayoutParams(splitAuto ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// With currentItem at -1, getChildAt returns null and no bar is drawn. The bar is painted
		// before the children, so it lies behind them.
		View selected = getChildAt(currentItem);
		if (scrollBar != null && selected != null) {
			scrollBar.draw(canvas, selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
		}
		super.dispatchDraw(canvas);
	}
}
