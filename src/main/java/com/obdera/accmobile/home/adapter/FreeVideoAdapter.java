/*
 * Binds FreeVideo items into rows inflated from one layout, each wrapped in a FreeVideoHolder that
 * receives its item in bind. The list can be replaced or extended, but neither method notifies the
 * RecyclerView, so callers must trigger the refresh themselves.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.home.holder.FreeVideoHolder;

import java.util.List;

public class FreeVideoAdapter extends RecyclerView.Adapter {
    private List<FreeVideo> items;
    public FreeVideoAdapter(List<FreeVideo> freeVideos) {
        this.items=freeVideos;
    }

    public FreeVideoHolder createHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_free_video,parent, false);
        FreeVideoHolder holder=new FreeVideoHolder(v);
        return holder;

    }

    public void bindHolder(FreeVideoHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Appends to the current list object, which must be non-null, for example after setItems with
     * a non-null list.
     */
    public void addItems(List<FreeVideo> items) {
        this.items.addAll(items);
    }

    /**
     * A different list replaces the old one after the old one is emptied, which also empties it
     * for anyone else holding that object. Passing the same list keeps it untouched.
     */
    public void setItems(List<FreeVideo> items) {
        if(this.items!=null && this.items!=items){
            this.items.clear();
            this.items=null;
        }
        this.items=items;
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((FreeVideoHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
