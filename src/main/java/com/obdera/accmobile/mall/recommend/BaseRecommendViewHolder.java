/*
 * Abstract base for mall recommendation section holders; each subclass fills its row view in bind
 * from an index, a section bean and the row position.
 */
package com.obdera.accmobile.mall.recommend;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdera.accmobile.mall.entity.MallRecommendBean;

public abstract class BaseRecommendViewHolder extends RecyclerView.ViewHolder {
    public BaseRecommendViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(int index,MallRecommendBean.ResultBean resultBean, int position);
}
