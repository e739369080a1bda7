/*
 * RecyclerView adapter that shows one row per market category, each inflated from
 * item_market_all_functions into a MarketAllFunctionsHolder. The framework callbacks hand off to
 * the typed helpers createHolder and bindViewHolder. viewType is ignored, so all rows share one
 * layout.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.MarketAllFunctionInfo;
import com.obdera.accmobile.home.holder.MarketAllFunctionsHolder;

import java.util.List;

public class MarketFunctionAdapter extends RecyclerView.Adapter {


    /**
     * The caller's list is stored by reference; a null list counts as zero rows.
     */
    private List<MarketAllFunctionInfo.MarketCategory> categories;

    public MarketFunctionAdapter(List<MarketAllFunctionInfo.MarketCategory> categories) {
        this.categories = categories;
    }

    public void bindViewHolder(MarketAllFunctionsHolder holder, int position) {
        // The holder gets both the row position and the category at that position.
        holder.bind(position, categories.get(position));
    }

    public MarketAllFunctionsHolder createHolder(ViewGroup parent, int viewType) {
        return new MarketAllFunctionsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_all_functions, parent, false));
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MarketAllFunctionsHolder
        // instances.
        bindViewHolder((MarketAllFunctionsHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
