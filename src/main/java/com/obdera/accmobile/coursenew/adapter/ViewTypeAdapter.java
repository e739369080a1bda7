/*
 * Renders a list whose entries are view type ids: each Integer in itemTypes serves both as the
 * RecyclerView view type and as the value passed to the CourseHolder when bound. HolderFactory
 * turns each type into a CourseHolder, and onBindViewHolder casts every holder to CourseHolder.
 */
package com.obdera.accmobile.coursenew.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.coursenew.fillin.CourseHolder;
import com.obdera.accmobile.coursenew.helper.HolderFactory;

import java.util.List;

public class ViewTypeAdapter extends RecyclerView.Adapter {
    private HolderFactory holderFactory;
    private List<Integer> itemTypes;

    public ViewTypeAdapter(HolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    public CourseHolder createHolder(ViewGroup parent, int type) {
        return holderFactory.createHolder(parent, type);
    }

    /**
     * A null holder is skipped; otherwise the holder gets the type id stored at this position, not
     * the position itself.
     */
    public void bindHolder(CourseHolder holder, int position) {
        if (holder != null) {
            holder.bindPosition(itemTypes.get(position));
        }
    }

    /**
     * No notify here; the list is set before the adapter is attached or followed by a refresh.
     */
    public void setItemTypes(List<Integer> itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public int getItemCount() {
        return itemTypes == null ? 0 : itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below the count, so itemTypes is non-null here.
        return itemTypes.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CourseHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
