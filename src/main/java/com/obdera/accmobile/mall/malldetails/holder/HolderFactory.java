/*
 * Builds the detail screen's row holders from a view type: 1 top section, 2 select bar, 3 picture,
 * 4 picture with background line, 5 recommended courses. Each new holder is also kept in
 * currentHolder, and any other type returns that last holder, or null before the first one. Only
 * the select bar holder receives clickListener, and it captures it when built, so setClickListener
 * must run before a type 2 holder is created.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.malldetails.callback.StateListener;

/**
 * Description : holder工厂
 */
public class HolderFactory {

    private StateListener clickListener;

    private MallDetailsHolder currentHolder;

    public MallDetailsHolder createHolder(ViewGroup viewGroup, int viewType) {
        View inflate;
        switch (viewType) {
            case 1:
                //顶部大布局
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_details_top_view_holder_layout, viewGroup, false);
                currentHolder = new MallDetailsTopHolder(inflate);
                return currentHolder;
            case 2:
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_details_select_bar_holder_layout, viewGroup, false);
                currentHolder = new SelectBarHolder(inflate, clickListener);
                return currentHolder;
            case 3:
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_details_holder_layout, viewGroup, false);
                currentHolder = new PictureHolder(inflate);
                return currentHolder;
            case 4:
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_details_holder_course_plan_layout, viewGroup, false);
                currentHolder = new PictureWithLineHolder(inflate);
                return currentHolder;
            case 5:
                // With no parent, this call returns the layout's root view without applying the
                // root's XML layout params; RecommendHolder sets its own height when bound.
                inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mall_details_holder_recommend_layout, null, true);
                currentHolder = new RecommendHolder(inflate);
                return currentHolder;
        }
        return currentHolder;
    }

    public void setClickListener(StateListener clickListener) {
        this.clickListener = clickListener;
    }
}
