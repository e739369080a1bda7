/*
 * Binds FeedsTabNewsInfoItem entries into FeedsTabNewsItemHolder rows, all inflated from a single
 * layout whatever the view type. The holder gets only the item, not its position. The list is
 * shared by reference and can be swapped or extended, and neither change notifies the
 * RecyclerView.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.FeedsTabNewsInfo;
import com.obdera.accmobile.home.holder.FeedsTabNewsItemHolder;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter {
    private List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> items;
    public NewsAdapter(List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> data) {
        this.items=data;
    }

    public FeedsTabNewsItemHolder createHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_news,parent, false);
        FeedsTabNewsItemHolder holder=new FeedsTabNewsItemHolder(v);
        return holder;

    }

    public void bindHolder(FeedsTabNewsItemHolder holder, int position) {
        holder.bindItem(items.get(position));
    }

    /**
     * Requires a current non-null list; the new items are appended to that same object.
     */
    public void addItems(List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> items) {
        this.items.addAll(items);
    }

    /**
     * A different list replaces the old one after the old one is emptied in place; passing the
     * same list again leaves it untouched.
     */
    public void setItems(List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> items) {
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
        bindHolder((FeedsTabNewsItemHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
