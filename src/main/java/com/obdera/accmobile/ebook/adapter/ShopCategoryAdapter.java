/*
 * RecyclerView adapter that hands holder creation to a ViewHolderFactory and binding to
 * BaseCategoryHolder.bindData, which receives the view type and the category. The list comes from
 * setCategories, so until that is called the adapter reports no items. Every position reports view
 * type 1.
 */
package com.obdera.accmobile.ebook.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.ebook.holder.BaseCategoryHolder;
import com.obdera.accmobile.home.factory.ViewHolderFactory;

import java.util.List;

/**
 * 分类列表适配器，条目视图由工厂创建
 */
public class ShopCategoryAdapter extends RecyclerView.Adapter {
    private List<BookCategory> categories;
    private ViewHolderFactory holderFactory;

    public ShopCategoryAdapter(ViewHolderFactory holderFactory) {
        this.holderFactory = holderFactory;
    }

    public BaseCategoryHolder createHolder(ViewGroup parent, int viewType) {
        return holderFactory.createEbookViewHolder(parent, viewType);
    }

    public void bindHolder(BaseCategoryHolder holder, int position) {
        holder.bindData(getItemViewType(position), categories.get(position));
    }

    /**
     * Only stores the list; the caller has to notify the adapter before the change is shown.
     */
    public void setCategories(List<BookCategory> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 1, and that value reaches both the factory and bindData.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseCategoryHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
