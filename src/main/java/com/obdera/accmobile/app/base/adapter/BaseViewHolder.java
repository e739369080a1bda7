/*
 * Base holder type that every BaseRecyclerAdapter row must use; it only passes the item view to
 * RecyclerView.ViewHolder.
 */
package com.obdera.accmobile.app.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
