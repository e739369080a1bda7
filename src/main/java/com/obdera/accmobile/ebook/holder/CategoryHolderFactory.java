/*
 * Creates ebook category row holders: for view type 1, createEbookViewHolder inflates
 * ebook_disitem_item without attaching it to the parent and wraps it in a BookCategoryHolder. Any
 * other type yields null, and createViewHolder returns null for every type.
 */
package com.obdera.accmobile.ebook.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.factory.ViewHolderFactory;
import com.obdera.accmobile.home.holder.ColumnViewHolder;

public class CategoryHolderFactory implements ViewHolderFactory {
    @Override
    public ColumnViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        return null;
    }

    @Override
    public BaseCategoryHolder createEbookViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType != 1) {
            return null;
        }
        return new BookCategoryHolder<>(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ebook_disitem_item, viewGroup, false), viewGroup.getContext());
    }
}
