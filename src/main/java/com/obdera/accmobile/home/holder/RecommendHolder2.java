/*
 * The base ViewHolder for recommendation rows; each subclass fills its view from a
 * HomeRecommentResult and its position through bindItem.
 */
package com.obdera.accmobile.home.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.home.entity.HomeRecommentBean;

public abstract class RecommendHolder2 extends RecyclerView.ViewHolder {
    public RecommendHolder2(View itemView) {
        super(itemView);
    }
    public abstract void bindItem(int position, HomeRecommentBean.HomeRecommentResult data);
}
