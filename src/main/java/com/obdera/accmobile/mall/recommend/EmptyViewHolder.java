/*
 * Holds a recommendation slot with nothing to show: its root layout is hidden when created, and
 * bind does nothing, so the content stays hidden for every bind.
 */
package com.obdera.accmobile.mall.recommend;

import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.entity.MallRecommendBean;

public class EmptyViewHolder extends BaseRecommendViewHolder {

    private LinearLayout emptyLayout;

    public EmptyViewHolder(View itemView) {
        super(itemView);

        emptyLayout = itemView.findViewById(R.id.ll_root);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 每个布局的实现
     */
    @Override
    public void bind(int position, MallRecommendBean.ResultBean resultBean, int sectionPosition) {
    }
}
