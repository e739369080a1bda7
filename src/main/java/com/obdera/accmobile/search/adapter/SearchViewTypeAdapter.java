/*
 * Shows the search start page as a list of sections named by strings. getItemViewType turns each
 * name into a numeric code, SearchHolderFactory builds a holder for that code, and the holder
 * binds itself from the code alone. The order of names in viewTypes decides the section order on
 * screen.
 */
package com.obdera.accmobile.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.search.holder.SearchHolder;
import com.obdera.accmobile.search.holder.SearchHolderFactory;

import java.util.List;

/**
 * 热门搜索和历史搜索
 */
public class SearchViewTypeAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> viewTypes;
    private SearchHolderFactory factory;

    public SearchViewTypeAdapter(Context context, List<String> viewTypes, SearchHolderFactory factory) {
        this.context = context;
        this.viewTypes = viewTypes;
        this.factory = factory;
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
        // A null list means no sections.
        return viewTypes != null ? viewTypes.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        String type = viewTypes.get(position);
        // "hotView" maps to 0 and "historyView" to 1.
        switch (type) {
            case "hotView":
                return 0;
            case "historyView":
                return 1;
        }
        // Any unrecognised name also returns 0, so it is built and bound like the hot-word
        // section.
        return 0;
    }

    public SearchHolder createItemView(ViewGroup parent, int viewType) {
        return factory.createViewHolder(parent, viewType);
    }

    public void bindItem(SearchHolder holder, final int position) {
        // Only the numeric type reaches the holder; the position is not passed on.
        holder.bind(getItemViewType(position));
    }
}
