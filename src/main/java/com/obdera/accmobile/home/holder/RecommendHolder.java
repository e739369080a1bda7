/*
 * Binds the smart-recommendation row, whose root view is itself a RecommendHomeItemView; bindData
 * ignores the column data and only asks that view to refresh.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;

import com.obdera.accmobile.home.entity.ColunmBean;
import com.telnofen.questionlibray.phone.view.RecommendHomeItemView;

/**
 * 智能推荐ViewHolder
 *
 */

public class RecommendHolder extends ColumnViewHolder {

    private RecommendHomeItemView recommendView;

    public RecommendHolder(View itemView) {
        super(itemView);
        // Any other root view leaves recommendView null, and bindData then does nothing.
        if (itemView instanceof RecommendHomeItemView) {
            recommendView = (RecommendHomeItemView) itemView;
        }
    }

    @Override
    public void bindData(int position, ColunmBean bean) {
        if (recommendView != null) {
            recommendView.refreshData();
        }
    }
}
