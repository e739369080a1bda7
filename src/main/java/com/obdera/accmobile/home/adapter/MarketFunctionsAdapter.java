/*
 * Lists all market functions in a RecyclerView through MarketFunctionItemHolder, which receives
 * each item with its position and does the binding itself. The adapter only inflates the item
 * layout and skips null entries; a null list shows no rows.
 */
package com.obdera.accmobile.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.holder.MarketFunctionItemHolder;

import java.util.List;

/**
 * 全部市场 functionsAdapter
 */

public class MarketFunctionsAdapter extends RecyclerView.Adapter {
    List<MarketBean.MarketItemInfo> items;

    public MarketFunctionsAdapter(List<MarketBean.MarketItemInfo> items) {
        this.items = items;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFunctionHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFunctionHolder((MarketFunctionItemHolder) holder, position);
    }


    public MarketFunctionItemHolder createFunctionHolder(ViewGroup parent,int viewType){
           // The layout is inflated against the parent with attachToRoot false, so the item keeps
           // its XML layout params while RecyclerView attaches it.
           return new MarketFunctionItemHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_market_all_functions_item,parent,false));
    }

    public void bindFunctionHolder(MarketFunctionItemHolder holder,final int position){
        // A null entry leaves the holder as it was last bound, so a recycled row keeps its old
        // content.
        if(items.get(position)!=null) {
            holder.bind(position,items.get(position));
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

}
