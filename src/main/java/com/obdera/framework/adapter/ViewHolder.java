/*
 * Keeps one item view and stores itself as that view's tag, so the holder can be recovered from
 * the view; subclasses track group position, child position and expansion.
 */
package com.obdera.framework.adapter;

import android.view.View;

import java.util.Observable;

/**
 * view缓存
 *
 */
public abstract class ViewHolder<Group, Child> extends Observable {

	protected View itemView;
	/**
	 * 记录位置记录
	 */
	protected int groupIndex = 0;
	protected int childIndex = 0;
	protected boolean expanded = false;

	public ViewHolder(View itemView) {
		super();
		this.itemView = itemView;
		if (this.itemView != null) {
			this.itemView.setTag(this);
		}
	}

	public View getItemView() {
		return this.itemView;
	}

}
