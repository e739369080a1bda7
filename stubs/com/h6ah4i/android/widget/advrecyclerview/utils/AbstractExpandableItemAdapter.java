// Stand-in for advanced-recyclerview's AbstractExpandableItemAdapter (h6ah4i): the group/child adapter that RecyclerViewExpandableItemManager wraps.
package com.h6ah4i.android.widget.advrecyclerview.utils;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Groups and their children; never set on a RecyclerView itself, only through
 * RecyclerViewExpandableItemManager.createWrappedAdapter, whose adapter lays the rows out flat.
 */
public abstract class AbstractExpandableItemAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract long getGroupId(int groupPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    public int getChildItemViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int groupPosition, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, int viewType);

    /** Asked when a group row is tapped; x, y are the touch point inside the row. */
    public abstract boolean onCheckCanExpandOrCollapseGroup(GVH holder, int groupPosition, int x, int y, boolean expand);

    // The rows are made by the wrapped adapter; this adapter has none of its own.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Throws here, where the library's base returns null and its bind does nothing.
        throw new UnsupportedOperationException("set the adapter from RecyclerViewExpandableItemManager.createWrappedAdapter");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw new UnsupportedOperationException("set the adapter from RecyclerViewExpandableItemManager.createWrappedAdapter");
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
