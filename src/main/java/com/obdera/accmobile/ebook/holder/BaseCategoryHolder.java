/*
 * Base RecyclerView holder for ebook category rows; each subclass fills its views from a position
 * and a BookCategory in bindData.
 */
package com.obdera.accmobile.ebook.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.ebook.entity.BookCategory;
import com.obdera.accmobile.home.entity.ColunmBean;

public abstract class BaseCategoryHolder<T extends ColunmBean> extends RecyclerView.ViewHolder {
    public BaseCategoryHolder(View view) {
        super(view);
    }

    public abstract void bindData(int position, BookCategory bookCategory);
}
