/*
 * Generic BaseAdapter that implements the view-recycling pattern once for its subclasses. A
 * subclass supplies a layout id, builds a holder of type S from a freshly inflated row, and binds
 * an item T into that holder. The holder is stored as the row's tag, so a recycled convertView
 * skips both inflation and view lookup.
 */
package com.telnofen.questionlibray.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T, S> extends BaseAdapter {
    public Context context;

    public List<T> list;

    public ViewHolderAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids change when items are inserted or removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Checked on every call; the exception message says whether the context or the list was
        // null.
        if (context == null || list == null) {
            throw new NullPointerException(context == null ? "mContext不能为null" : "mList不能为null");
        }
        S holder;
        View rootView;
        if (convertView == null) {
            // Inflated with a null parent, so the row root's layout params are not resolved
            // against the list.
            rootView = LayoutInflater.from(context).inflate(getLayoutId(),null);
            holder = createViewHolder(rootView);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            // The unchecked cast depends on every row having been tagged in the branch above with
            // a holder from createViewHolder.
            holder = (S) rootView.getTag();
        }
        bindViewHolder(list.get(position), holder, position);
        return rootView;
    }

    public abstract int getLayoutId();

    /**
     * 创建ViewHolder
     *
     * @param rootView item的根view
     * @return 一个ViewHolder实例对象
     */
    public abstract S createViewHolder(View rootView);

    /**
     * 填充 ViewHolder
     *  @param bean     实体类
     * @param holder         A holder to hold item views.
     * @param position item的位置
     */
    public abstract void bindViewHolder(T bean, S holder, int position);

}
