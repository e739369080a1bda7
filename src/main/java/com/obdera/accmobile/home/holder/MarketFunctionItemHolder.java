/*
 * Binds one icon and name in the all-functions grid. On tap, it passes the item's read type, tag,
 * link, icon, product, course and mini-program fields to MallNavigator.dispatchByType.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.mall.navigation.MallNavigator;

/**
 * 首页全部功能列表项Holder
 *
 */

public class MarketFunctionItemHolder extends RecyclerView.ViewHolder {
    private TextView nameView;
    private ImageView iconView;
    private LinearLayout clickLayout;

    private Context context;

    public MarketFunctionItemHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        nameView = itemView.findViewById(R.id.market_all_functions_item_name);
        iconView = itemView.findViewById(R.id.market_all_functions_item_icon);
        clickLayout = itemView.findViewById(R.id.market_all_functions_ll);
    }

    /**
     * A null item leaves the views and any earlier click listener from a previous bind unchanged.
     */
    public void bind(final int pos, final MarketBean.MarketItemInfo itemInfo) {
        if (itemInfo != null) {
            nameView.setText(itemInfo.getMenuName());
            // ji_common_load is given as the placeholder for the icon address.
            GlideImageUtil.displayUrlWithPlaceholder(context, iconView, itemInfo.getIconUrl(), R.drawable.ji_common_load);

            // The listener captures this bind's item; when the holder is rebound, the new listener
            // replaces it and uses the new item's fields.
            clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if(context != null && itemInfo != null) {
                        MallNavigator.dispatchByType(context, itemInfo.getReadType(),
                                itemInfo.getTagDes(), itemInfo.getUrl(), itemInfo.getIconUrl(),
                                itemInfo.getProductID(), itemInfo.getCourseID(),
                                itemInfo.getWxMiniId(), itemInfo.getWxMiniPath());
                    }
                }
            });
        }
    }
}
