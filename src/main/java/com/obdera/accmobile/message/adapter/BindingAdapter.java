/*
 * Provides a generic base for list adapters that reuse row views: a row is inflated from
 * getLayoutId() only when no recycled view is given, its holder is built once by createHolder()
 * and stored in the view's tag, and every call ends in bindItem() for the item at that position.
 */
package com.obdera.accmobile.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BindingAdapter<T, S> extends BaseAdapter {
    public Context context;
    public List<T> items;

    public BindingAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fails fast with a message naming whichever of the two is null, checking the context
        // first.
        if (context == null || items == null) {
            throw new NullPointerException(context == null ? "mContext不能为null" : "mList不能为null");
        }
        S holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast is unchecked; it holds only because each row this adapter inflates gets an
            // S holder as its tag.
            holder = (S)convertView.getTag();
        }
        bindItem(items.get(position), holder, position);
        return convertView;
    }

    /**
     * Abstract Method to Layout ID.
     */
    public abstract int getLayoutId();

    /**
     * Abstract Method to Create Holder.
     */
    public abstract S createHolder(View convertView);

    /**
     * Abstract Method to Bind Item.
     */
    public abstract void bindItem(T notice, S holder, int position);
}
