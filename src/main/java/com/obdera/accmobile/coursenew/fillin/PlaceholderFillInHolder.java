/*
 * Fills a slot in the fill-in list that shows no data: bind ignores the bean and only tells
 * RecyclerView not to reuse this holder.
 */
package com.obdera.accmobile.coursenew.fillin;

import android.view.View;

import com.obdera.accmobile.coursenew.entity.ContinueStudyFillInBean;

public class PlaceholderFillInHolder extends BaseFillInHolder<ContinueStudyFillInBean.ResultBean.FillInbean> {
    public PlaceholderFillInHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(ContinueStudyFillInBean.ResultBean.FillInbean bean) {
        setIsRecyclable(false);
    }
}
