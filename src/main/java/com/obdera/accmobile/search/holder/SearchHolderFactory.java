/*
 * Creates the two holders of the search entry page. View type 0 inflates the hot-search row into a
 * SearchHotHolder, and type 1 inflates the history row into a SearchHistoryHolder.
 */
package com.obdera.accmobile.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;

/**
 * 搜索页面holder的工厂对象
 */

public class SearchHolderFactory{

    public SearchHolderFactory() {

    }

    public SearchHolder createViewHolder(ViewGroup parent, int viewType) {
        SearchHolder holder = null;
        switch (viewType) {
            case 0:
                SearchHotHolder<Object> hotHolder = null;
                View hotView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hot_holder_item, parent, false);
                hotHolder = new SearchHotHolder<>(hotView);
                holder = hotHolder;
                break;
            case 1:
                SearchHistoryHolder<Object> historyHolder = null;
                View historyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_holder_item, parent, false);
                historyHolder = new SearchHistoryHolder<>(historyView);
                holder = historyHolder;
                break;
            // Any other view type returns null. Both cases inflate with attachToRoot false so that
            // the RecyclerView can add the view itself.
            default:
                break;
        }

        return holder;
    }
}
