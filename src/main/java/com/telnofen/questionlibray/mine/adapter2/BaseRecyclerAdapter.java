/*
 * Base RecyclerView adapter that keeps a mutable item list and hands view-holder creation and
 * binding to three abstract hooks. onCreateViewHolder goes through createItemViewHolder, which
 * inflates the row with inflateItemView and wraps it with newViewHolder. onBindViewHolder casts
 * the holder to VH and passes it, with the position, to bindItem. The add, set and clear methods
 * change the list in place and then call notifyDataSetChanged, so every change redraws the whole
 * list.
 */
package com.telnofen.questionlibray.mine.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnofen.questionlibray.mine.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：adapter基类
 * @param <T>
 * @param <VH>
 */

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's own list object, so later edits made through
     * this adapter also change that list.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;

    protected OnItemClickListener itemClickListener;

    /**
     * Each argument must be non-null, or a NullPointerException is thrown.
     */
    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = ObjectUtils.requireNonNull(context);
        this.items = ObjectUtils.requireNonNull(items);
    }

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<T>();
        }
        return items;
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }


    /**
     * Return the stable ID for the item at <code>position</code>.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so an item's ID shifts whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder, which returns the VH
        // made by newViewHolder.
        bindViewHolder((VH) holder, position);
    }



    public void addItems(List<? extends T> items) {
        ObjectUtils.requireNonNull(this.items).size();
        // The argument is null-checked before any change, so passing null throws and leaves the
        // items untouched; otherwise the new items are appended after the existing ones.
        this.items.addAll(ObjectUtils.requireNonNull(items));
        notifyDataSetChanged();
    }

    /**
     * Copies the given list before clearing, so passing this adapter's own list keeps its items.
     */
    public void setItems(List<T> items) {
        final List<T> newItems = new ArrayList<>(ObjectUtils.requireNonNull(items));
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        final List<T> items = ObjectUtils.requireNonNull(this.items);
        items.clear();
        notifyDataSetChanged();
    }


    public VH createItemViewHolder(ViewGroup parent, int viewType) {
        // The inflater is taken from the adapter's context, not from the parent view.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflateItemView(parent, viewType, inflater);
        VH vh = newViewHolder(view, viewType);
        return vh;
    }

    public void bindViewHolder(VH holder, int position) {
        bindItem(holder, position);
    }


    protected abstract View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater);

    /**
     * Bind your view holder here.
     *
     * @param viewHolder
     * @param position
     */
    protected abstract void bindItem(VH viewHolder, int position);

    public abstract VH newViewHolder(View itemView, int viewType);
}
