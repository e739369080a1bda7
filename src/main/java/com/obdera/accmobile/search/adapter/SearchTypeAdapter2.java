/*
 * Lays out the search result page as a vertical list of sections, one per SearchTypeBean. Each
 * bean's type code is used directly as the RecyclerView view type, SearchDetailHolderFactory
 * builds the matching holder, and the holder binds itself from that code alone. No bean other than
 * its type reaches the holder.
 */
package com.obdera.accmobile.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.holder.SearchDetailHolderFactory;
import com.obdera.accmobile.search.holder.SearchHolder;
import com.obdera.accmobile.search.entity.SearchTypeBean;

import java.util.List;

/**
 * 搜索结果页面各类型项的Adapter
 */
public class SearchTypeAdapter2 extends RecyclerView.Adapter {
    private List<SearchTypeBean> types;
    private SearchDetailHolderFactory presenterFactory;

    public SearchTypeAdapter2(List<SearchTypeBean> types, SearchDetailHolderFactory presenterFactory) {
        this.presenterFactory = presenterFactory;
        this.types = types;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((SearchHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null types list shows no sections.
        return types == null ? 0 : types.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The raw type code is the view type, so holders are recycled only between sections of the
        // same code.
        return types.get(position).getType();
    }

    public SearchHolder createItemView(ViewGroup parent, int viewType) {
        // All holder construction is delegated to the factory, which receives the type code.
        return presenterFactory.createViewHolder(parent, viewType);
    }

    public void bindItem(SearchHolder holder, int position) {
        // The holder gets the type code, not the position or the bean.
        holder.bind(getItemViewType(position));
    }
}
