/*
 * Generic list adapter that recycles rows with a view holder. Subclasses give the row layout,
 * create the holder and bind data. getView inflates a row only when no recycled view is passed,
 * and keeps the holder in the view's tag for reuse.
 */
package com.obdera.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 带ViewHolder的listAdapter通用的抽象类
 */
public abstract class BaseListAdapter<T, S> extends BaseAdapter {
	public Context context;
	public List<T> list;

	public abstract int getItemLayoutId();

	public abstract void bindData(T t, S viewHolder);

	public abstract S createViewHolder(View view);

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list throws NullPointerException here, before getView's check is reached.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (context == null || list == null) {
			// When both are null, the message names the context.
			throw new NullPointerException(
					this.context == null ? "mContext不能为null" : "mList不能为null");
		}

		S viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					getItemLayoutId(), null);
			viewHolder = createViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			// Relies on every recycled view having been inflated by this adapter with its holder
			// stored in the tag.
			viewHolder = (S) convertView.getTag();
		}
		bindData(list.get(position), viewHolder);
		return convertView;
	}
}
