/*
 * Abstract RecyclerView view holder base for mall detail rows: each subclass wraps an item view
 * and fills it from a ShoppingMallDetailsData item in bindData.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;

public abstract class MallDetailsHolder<T extends ShoppingMallDetailsData> extends RecyclerView.ViewHolder{

    public MallDetailsHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindData(int position, ShoppingMallDetailsData data);
}
