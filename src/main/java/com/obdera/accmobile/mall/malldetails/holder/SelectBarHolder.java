/*
 * Binds the detail screen's select bar. It attaches the StateListener received at construction,
 * updates the bar through MallDetailsUtils.updateSelectBarVisibility from the data's
 * MallSelectBarInfo, and registers a scroll callback with the host MallDetailsActivity. That
 * callback passes each reported tab index to MallDetailsUtils.updateSelectBar. The listener is
 * whatever HolderFactory held when this holder was built.
 */
package com.obdera.accmobile.mall.malldetails.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.mall.malldetails.activity.MallDetailsActivity;
import com.obdera.accmobile.mall.malldetails.callback.IndexCallback;
import com.obdera.accmobile.mall.malldetails.callback.StateListener;
import com.obdera.accmobile.mall.malldetails.entity.MallSelectBarInfo;
import com.obdera.accmobile.mall.malldetails.entity.ShoppingMallDetailsData;
import com.obdera.accmobile.mall.malldetails.helper.MallDetailsUtils;
import com.obdera.accmobile.mall.malldetails.view.MallDetailsSelectBar;

/**
 * 选择栏
 */
public class SelectBarHolder extends MallDetailsHolder {
    private MallDetailsActivity activity;
    private MallDetailsSelectBar selectBar;
    private StateListener clickListener;
    private Context context;

    public SelectBarHolder(View itemView, StateListener clickListener) {
        super(itemView);
        context = itemView.getContext();
        selectBar = itemView.findViewById(R.id.mall_Details_recycler_select_bar);
        this.clickListener = clickListener;
    }

    @Override public void bindData(int position, ShoppingMallDetailsData data) {
        if (data == null) return;
        MallSelectBarInfo mallSelectBarInfo = data.getMallSelectBarInfo();
        // Without select-bar info nothing is bound, not even the click listener.
        if (mallSelectBarInfo == null) return;

        selectBar.setOnSelectBarClickListener(clickListener);
        MallDetailsUtils.updateSelectBarVisibility(mallSelectBarInfo, selectBar);
        if (context != null && context instanceof Activity) {
            activity = (MallDetailsActivity) context;
            // Runs on every bind, so each bind hands the activity a fresh callback that updates
            // the same selectBar.
            activity.setScrollListener(new IndexCallback() {
                @Override public void onTabChanged(int index) {
                    MallDetailsUtils.updateSelectBar(index, selectBar);
                }
            });
        }
    }
}
