/*
 * Shows at most three quick entry cards built from MarketBean items. Each card shows an icon
 * loaded without caching, a menu name, a recommendation line, and a "new" badge when the mark
 * status is "1". Tapping a card hands the item's fields to MallNavigator.dispatchByType and logs
 * the tap with HomeAnalysisUtils. createItemViewHolder stores the parent's context, which binding
 * and the click handler then use.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.entity.MarketBean;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.mall.navigation.MallNavigator;

import java.util.List;

public class QuickEntryAdapter extends RecyclerView.Adapter{

    private List<MarketBean.MarketItemInfo> items;
    /**
     * Set from the parent in createItemViewHolder; the click handler checks it for null before
     * navigating.
     */
    private Context context;

    /**
     * Kept by reference, so later changes to this list show up after a refresh.
     */
    public QuickEntryAdapter(List<MarketBean.MarketItemInfo> items){
        this.items = items;
    }

    public EntryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View holder = LayoutInflater.from(context).inflate(R.layout.quikentry_adapter_item, parent,false);
        return new EntryViewHolder(holder);
    }

    /**
     * A null item leaves the recycled card untouched, including its earlier click listener.
     */
    public void bindItem(final EntryViewHolder holder, final int positon) {
        final MarketBean.MarketItemInfo item = items.get(positon);
        if (item != null) {
            GlideImageUtil.displayUrlNoCache(context,holder.iconView, item.getIconUrl(), R.drawable.p_mrt_bg2_1);
            holder.titleOneView.setText(item.getMenuName());
            holder.titleTwoView.setText(item.getRecommend());
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if (context != null && item != null) {
                        // Navigation is chosen by the item's read type, with the remaining fields
                        // passed along as is.
                        MallNavigator.dispatchByType(context, item.getReadType(), item.getTagDes(), item.getUrl(), item.getIconUrl(), item.getProductID(),item.getCourseID(), item.getWxMiniId(), item.getWxMiniPath());
                        // The tap is logged under the item's menu name.
                        HomeAnalysisUtils.logNavButtonClickWithIndex("首页", "首页",item.getMenuName(), "");
                    }
                }
            });
            // The mark status must be non-null: "1" shows the badge, and any other value hides it.
            if (item.getMarkStatus().equals("1")) {
                holder.newView.setVisibility(View.VISIBLE);
            } else {
                holder.newView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = items==null?0:items.size();
        // Caps the card count at three, so 5 items give 3 cards, 2 give 2, and a null list gives
        // 0.
        return size>3 ? 3 : size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EntryViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Holds the card's icon, two title lines, new badge and the clickable root layout.
     */
    class EntryViewHolder extends RecyclerView.ViewHolder{

        ImageView iconView;
        TextView titleOneView;
        TextView titleTwoView;
        ImageView newView;
        RelativeLayout rootLayout;
        public EntryViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.home_quikentry_item_icon);
            titleOneView = itemView.findViewById(R.id.home_quikentry_item_title_one);
            titleTwoView = itemView.findViewById(R.id.home_quikentry_item_title_two);
            newView = itemView.findViewById(R.id.home_quikentry_item_new);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.home_quikentry_item_rl);
        }
    }

}
