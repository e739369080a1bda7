/*
 * Builds one view per tip for the mall tips marquee: it inflates the item layout and shows the
 * tip's menu name.
 */
package com.obdera.accmobile.mall.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.widget.MarqueeFactory;
import com.obdera.accmobile.report.sdk.util.TextUtil;

/**
 * 商城首页推荐页头部顶部独立轮播器
 */
public class MallTipsAdapter extends MarqueeFactory<View, MarketBean.MarketItemInfo> {
    private LayoutInflater inflater;

    public MallTipsAdapter(Context mContext,String pageId) {
        super(mContext);
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * 提供Item的View
     */
    @Override
    public View createView(MarketBean.MarketItemInfo data) {
        // The view is inflated with no parent, so its layout params come from the container the
        // marquee adds it to. A null tip or an empty menu name returns the view with the layout's
        // default text.
        View view = inflater.inflate(R.layout.mall_tips_view_item, null);
        TextView marketTips = view.findViewById(R.id.tv_mall_tips);
        if (data == null || TextUtil.isEmpty(data.getMenuName())) {
            return view;
        }
        marketTips.setText(data.getMenuName());
        return view;
    }
}
