/*
 * Binds FeedsTabLiveInfoItem entries into FeedsTabLiveItemHolder rows whose layout is fixed for
 * the whole adapter by the viewType given to the constructor. Each holder is built with the source
 * string and, in mode 0, with the current tag.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.FeedsTabLiveInfo;
import com.obdera.accmobile.home.holder.FeedsTabLiveItemHolder;

import java.util.List;

public class LiveAdapter extends RecyclerView.Adapter {
    private List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> items;
    private int viewType = 0;
    private String tag;
    private String source;
    public LiveAdapter(int viewType, String source, List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> data) {
        this.items=data;
        this.viewType = viewType;
        this.source = source;
    }

    /**
     * The int argument is RecyclerView's view type, always 0 here because getItemViewType is not
     * overridden, and it is ignored; the constructor's viewType chooses the layout.
     */
    public FeedsTabLiveItemHolder createHolder(ViewGroup parent, int position) {
        // The tag is read when a holder is created, so setTag must be called before the list is
        // laid out for every holder to get it; holders already made keep the old value. The other
        // mode passes an empty string instead.
        if (viewType == 0) {//recomend tab
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_recommend_live_item,parent, false);
            FeedsTabLiveItemHolder holder=new FeedsTabLiveItemHolder(v, source, tag);
            return holder;
        } else {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feeds_tab_live,parent, false);
            FeedsTabLiveItemHolder holder=new FeedsTabLiveItemHolder(v, source, "");
            return holder;
        }

    }

    public void bindHolder(FeedsTabLiveItemHolder holder, int position) {
        holder.bindItem(position, items.get(position));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void addItems(List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> items) {
        this.items.addAll(items);
    }

    public void setItems(List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> items) {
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
        bindHolder((FeedsTabLiveItemHolder)viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
