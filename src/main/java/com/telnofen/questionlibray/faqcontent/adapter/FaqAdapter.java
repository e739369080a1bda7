/*
 * Shows FaqDetailResponse items in a RecyclerView, where each item's show type is its view type.
 * The injected ItemHolderFactory builds a BaseHolder for that type, and each holder binds itself
 * with the same type and its item.
 */
package com.telnofen.questionlibray.faqcontent.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;
import com.telnofen.questionlibray.faqcontent.holder.BaseHolder;
import com.telnofen.questionlibray.faqcontent.holder2.ItemHolderFactory;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter {
    private List<FaqDetailResponse> items;

    private ItemHolderFactory holderFactory;

    public FaqAdapter(ItemHolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    /**
     * Stores the list reference only; no change notification is sent from here.
     */
    public void setItems(List<FaqDetailResponse> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns the factory's BaseHolder.
        bindHolder((BaseHolder) holder, position);
    }

    public BaseHolder createHolder(ViewGroup parent, int viewType) {
        return holderFactory.createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached when getItemCount is above 0, so a null list is never indexed here.
        FaqDetailResponse item = items.get(position);
        return item.getShowType();
    }

    public void bindHolder(BaseHolder holder, int position) {
        FaqDetailResponse item = items.get(position);
        // The view type is looked up again from the item, so the holder receives the same type it
        // was created for.
        holder.bind(getItemViewType(position), item);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return items == null ? 0 : items.size();
    }
}
