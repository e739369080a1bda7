/*
 * Base for the detail-list row holders: the constructor passes the row view to
 * RecyclerView.ViewHolder, and each subclass fills the row in bind and releases what bind set up
 * in unbind.
 */
package com.telnofen.questionlibray.faqcontent.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnofen.questionlibray.faqcontent.model.FaqDetailResponse;

public abstract class BaseHolder<T extends FaqDetailResponse> extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * Takes the whole response rather than the type parameter T.
     */
    public abstract void bind(int position, FaqDetailResponse data);

    public abstract void unbind();
}
