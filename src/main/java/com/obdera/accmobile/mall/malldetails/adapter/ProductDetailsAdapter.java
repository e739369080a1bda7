/*
 * Shows product-detail sections of mixed kinds. Each item's getType becomes its view type, and the
 * HolderFactory given at construction builds a MallDetailsHolder for that type. Binding passes the
 * position and the item to the holder's bindData.
 */
package com.obdera.accmobile.mall.malldetails.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.accmobile.mall.malldetails.holder.HolderFactory;
import com.obdera.accmobile.mall.malldetails.holder.MallDetailsHolder;

import java.util.ArrayList;

/**
 * 适配器：负责创建/绑定各 Holder。
 */
public class ProductDetailsAdapter extends RecyclerView.Adapter {
    private ArrayList<ShoppingMallDetailsData> items;
    private HolderFactory detailsFactory;

    public ProductDetailsAdapter(HolderFactory detailsFactory) {
        this.detailsFactory = detailsFactory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDetailsHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetailsHolder((MallDetailsHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public MallDetailsHolder createDetailsHolder(ViewGroup parent, int viewType) {
        return detailsFactory.createHolder(parent, viewType);
    }

    public void bindDetailsHolder(MallDetailsHolder holder, int position) {
        // The holder receives both the index and the item, so it never reads this adapter's list
        // itself.
        holder.bindData(position, items.get(position));
    }

    public void setItems(ArrayList<ShoppingMallDetailsData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A position with no matching item falls back to view type 1, so the factory is asked for a
     * type-1 holder.
     */
    @Override
    public int getItemViewType(int position) {
        // 无对应数据时默认类型为 1
        return items != null & items.size() > position
                ? items.get(position).getType()
                : 1;
    }
}
