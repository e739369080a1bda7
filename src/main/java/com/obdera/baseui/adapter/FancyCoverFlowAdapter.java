/*
 * Adapter base that wraps every item view in a FancyCoverFlowItemWrapper, recycling the wrapper
 * and passing its old child to the subclass as the reusable view. Reflection settings are copied
 * from the parent on each call, so the parent must be a FancyCoverFlow and every recycled view
 * must be a wrapper.
 */
package com.obdera.baseui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.baseui.widget.FancyCoverFlow;

/**
 * FancyCoverFlow 的适配器：子类给出每一项的视图，这里把它包进 FancyCoverFlowItemWrapper，
 * 由包装层画出倒影与饱和度变化。
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public final View getView(int position, View reusableView, ViewGroup parent) {
		FancyCoverFlow coverFlow = (FancyCoverFlow) parent;
		FancyCoverFlowItemWrapper wrapper;
		View wrapped = null;
		if (reusableView != null) {
			wrapper = (FancyCoverFlowItemWrapper) reusableView;
			wrapped = wrapper.getChildAt(0);
			// The old child is detached so the subclass may return it again and it can be re-added
			// without still having a parent.
			wrapper.removeAllViews();
		} else {
			wrapper = new FancyCoverFlowItemWrapper(parent.getContext());
		}
		wrapped = getCoverFlowItem(position, wrapped, coverFlow);
		wrapper.addView(wrapped);
		wrapper.setLayoutParams(wrapped.getLayoutParams());
		wrapper.setReflectionEnabled(coverFlow.isReflectionEnabled());
		wrapper.setReflectionRatio(coverFlow.getReflectionRatio());
		wrapper.setReflectionGap(coverFlow.getReflectionGap());
		return wrapper;
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
