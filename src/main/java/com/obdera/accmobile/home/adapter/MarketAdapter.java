/*
 * Shows market entries in a RecyclerView, each with an icon and a name, and routes taps either to
 * the all-functions screen or to MallNavigator. onCreateViewHolder and onBindViewHolder only
 * delegate to createTopHolder and bindTopHolder, so there is a single view type. Entries whose
 * type is 1001 act as a "more" button with a bundled drawable; the others load their icon URL
 * through Glide. Each tap on a non-null context is also logged with the entry's menu name.
 */
package com.obdera.accmobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.home.activities.MarketAllFunctionsActivity;
import com.obdera.accmobile.home.entity.MarketBean.MarketItemInfo;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.mall.navigation.MallNavigator;

import java.util.ArrayList;

/**
 * 全部市场 TopAdapter
 */

public class MarketAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<MarketItemInfo> items;
    private OnTopItemListener listener;


    public MarketAdapter(Context context, ArrayList<MarketItemInfo> items) {
        this.context = context;
        this.items = items;
    }


    public class TopViewHolder extends RecyclerView.ViewHolder {

        private final ImageView icon;
        private final TextView name;
        private final LinearLayout container;

        public TopViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.market_item_icon);
            name = (TextView) view.findViewById(R.id.market_item_name);
            container = (LinearLayout) view.findViewById(R.id.home_market_adapter_item);
        }
    }


    public interface OnTopItemListener{


    }

    public TopViewHolder createTopHolder(ViewGroup parent,int viewType){
        // View.inflate is called with a null parent, so the inflater does not apply the layout
        // params from the item root in XML.
        View view = View.inflate(context, R.layout.market_top_recyclerview_item, null);
        TopViewHolder holder = new TopViewHolder(view);
        return holder;
    }

    public void  setListener(OnTopItemListener listener){
        this.listener = listener;
    }

    public void bindTopHolder(TopViewHolder holder, final int position){
        // A null slot gets a holder but is left unbound, so a recycled view keeps the previous
        // item's icon, name and click handler.
        if (items.get(position) != null) {
            final MarketItemInfo item = items.get(position);
            // getType is dereferenced directly, so a null type throws here. Type 1001 uses the
            // bundled more icon instead of a remote one.
            if (item.getType().equals("1001")) {
                //显示更多
                Glide.with(context).load(R.drawable.home_btn_more).placeholder(R.drawable.ji_common_load).into(holder.icon);
            } else {
                Glide.with(context).load(item.getIconUrl()).placeholder(R.drawable.ji_common_load).into(holder.icon);
            }
            holder.name.setText(item.getMenuName());
            // The handler captures this position's item, so each rebind replaces it with a handler
            // for the new item.
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    if(item != null && context != null){
                        //显示更多，跳转到"更多功能"页
                        if(item.getType().equals("1001")) {
                            context.startActivity(new Intent(context, MarketAllFunctionsActivity.class));
                        }else{
                            //普通类型item跳转方式
                            MallNavigator.dispatchByType(context, item.getReadType(),item.getTagDes(),item.getUrl(),
                                    item.getIconUrl(),item.getProductID(),item.getCourseID(),
                                    item.getWxMiniId(),item.getWxMiniPath());
                        }

                        // The click is logged after both navigation branches, with two fixed
                        // labels and the menu name.
                        HomeAnalysisUtils.logNavButtonClickWithIndex("\u9996\u9875", "\u9996\u9875", item.getMenuName(), "");
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTopHolder((TopViewHolder)holder,position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null? 0:items.size();
    }


}
