/*
 * A recommendation row holder whose bindItem does nothing, so its view keeps whatever the layout
 * shows.
 */
package com.obdera.accmobile.home.holder;

import android.view.View;

import com.obdera.accmobile.home.entity.HomeRecommentBean;

public class EmptyRecommendHolder extends RecommendHolder2 {
    public EmptyRecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindItem(int position, HomeRecommentBean.HomeRecommentResult data) {
    }
}
