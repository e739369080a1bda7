/*
 * Abstract base for home-page rows in a RecyclerView; each subclass fills its row from the
 * ColunmBean that bindData passes with the position.
 */
package com.obdera.accmobile.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.home.entity.ColunmBean;

public abstract class ColumnViewHolder<T extends ColunmBean> extends RecyclerView.ViewHolder {

    public ColumnViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position, ColunmBean columnBean);
}
