/*
 * Defines the contract for a tab strip: an adapter supplies the tab count and a view per tab, the
 * strip reports each selection to one listener, and a ColorBar marks the selected tab. Each
 * adapter keeps its own DataSetObservable, so a strip can register an observer and rebuild its
 * tabs when notifyDataSetChanged is called.
 */
package com.obdera.baseui.indicator.view.indicator;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.baseui.indicator.view.indicator.slidebar.ColorBar;
import com.obdera.baseui.indicator.view.indicator.transition.OnTransitionTextListener;

/**
 * 标签栏：由适配器给出各个标签，选中一项时通知监听者，选中项下方画出滑块
 */
public interface Indicator {

	/** 选中标签的回调 */
	interface OnItemSelectListener {
		void onItemSelected(View selectItemView, int select, int preSelect);
	}

	/** 标签适配器 */
	abstract class IndicatorAdapter {
		/**
		 * Each adapter owns its observers; DataSetObservable throws if the same observer is
		 * registered twice or an unknown one is unregistered.
		 */
		private final DataSetObservable observable = new DataSetObservable();

		public abstract int getCount();

		public abstract View getView(int position, View convertView, ViewGroup parent);

		public void notifyDataSetChanged() {
			observable.notifyChanged();
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}
	}

	void setAdapter(IndicatorAdapter adapter);

	IndicatorAdapter getIndicatorAdapter();

	void setCurrentItem(int item);

	int getCurrentItem();

	View getItemView(int item);

	void setOnItemSelectListener(OnItemSelectListener listener);

	void setOnTransitionListener(OnTransitionTextListener listener);

	void setScrollBar(ColorBar scrollBar);
}
