/*
 * Gives RecyclerView list screens a shared adapter base that owns an item list and exposes typed
 * create and bind hooks. onCreateViewHolder goes through newViewHolder, which inflates a row with
 * the subclass's inflateItemView and wraps it with createViewHolder. onBindViewHolder casts the
 * holder to VH and hands it through onBindItem to bindViewHolder. The editing methods change
 * dataList in place and then notify the RecyclerView, so rows are redrawn only when edits go
 * through them.
 */
package com.obdera.accmobile.app.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.app.stat.NullChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * The RecyclerView.Adapter supertype is raw, so its callbacks receive plain ViewHolders and this
 * class casts them to VH.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter {

    protected Context context;
    /**
     * The constructor replaces this initial list with the list it is given.
     */
    protected List<T> dataList = new ArrayList<>();
    protected OnItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    public VH newViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(inflateItemView(parent, viewType, LayoutInflater.from(context)), viewType);
    }

    protected abstract View inflateItemView(ViewGroup parent, int viewType, LayoutInflater inflater);

    public abstract VH createViewHolder(View itemView, int viewType);

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id belongs to a slot, not to a particular item.
        return position;
    }

    public void onBindItem(VH holder, int position) {
        bindViewHolder(holder, position);
    }

    protected abstract void bindViewHolder(VH holder, int position);

    public List<T> getDataList() {
        // Recreates an empty list if the field was set to null, so callers always get a list back.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.context = NullChecker.requireNonNull(context);
        this.dataList = NullChecker.requireNonNull(list);
    }

    public void addAll(List<T> list) {
        NullChecker.requireNonNull(this.dataList).size();
        this.dataList.addAll(NullChecker.requireNonNull(list));
        notifyDataSetChanged();
    }

    public void clearAll() {
        NullChecker.requireNonNull(this.dataList).clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // The position must lie in 0..size-1 or List.remove throws; notifyItemRemoved then updates
        // only that row.
        NullChecker.requireNonNull(this.dataList).remove(position);
        notifyItemRemoved(position);
    }

    public void replaceAll(List<T> list) {
        // Clears and refills the same list object rather than swapping the reference.
        dataList.clear();
        dataList.addAll(NullChecker.requireNonNull(list));
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder passed in was built by newViewHolder through
        // createViewHolder.
        onBindItem((VH) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

}
