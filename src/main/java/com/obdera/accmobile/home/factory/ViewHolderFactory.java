package com.obdera.accmobile.home.factory;

import android.view.ViewGroup;

import com.obdera.accmobile.ebook.holder.BaseCategoryHolder;
import com.obdera.accmobile.home.holder.ColumnViewHolder;

/**
 * Viewholder Interface
 */

public interface ViewHolderFactory {

    /**
     * Implementations are expected to return a holder for every viewType; HomeViewHolderFactory
     * uses an empty holder for unknown ones.
     */
    ColumnViewHolder createViewHolder(ViewGroup parent, int viewType);

    /**
     * 创建栏目Holder
     * @param parent parent
     * @param viewType viewType
     * @return  BaseCategoryHolder
     */
    BaseCategoryHolder createEbookViewHolder(ViewGroup parent, int viewType);
}
