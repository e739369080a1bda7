/*
 * Shows a column of tax-law entries on the home page, with a More link and per-item taps into the
 * detail screen. Views, click handlers and a new adapter are set up on every bindData. A non-empty
 * cached list in the ColunmBean is shown directly; otherwise loadData fetches from the network or
 * reads the JSON cache. Each bind also registers the holder on EventBus, and an update_location
 * event reloads the list for the chosen area, then unregisters. fromTag only decides which
 * tracking event a More click sends.
 */
package com.obdera.accmobile.home.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.course.cache.HomeCacheDao;
import com.obdera.accmobile.home.adapter.TaxLawAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.utils.StateViewHolder;
import com.obdera.accmobile.taxrule.activity.TaxClumeActivity;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.net.parser.LawParser;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.task.TaxLawTask;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.baseui.widget.DLLinearLayoutManager;

import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 财税法规
 *
 */

public class TaxRuleHolder extends ColumnViewHolder {

    private Context context;

    private RecyclerView recyclerView;

    private TextView titleView;

    private TextView moreView;

    private TaxLawAdapter adapter;

    private StateViewHolder loadingHelper;

    private ColunmBean columnBean;

    private FrameLayout rootView;

    private TextView errorView;

    private List<LawEntity> lawList;

    private String fromTag;

    /**
     * Stores only the context and the tracking tag. All views are looked up in bindData, so no
     * other method may run before the first bind.
     */
    public TaxRuleHolder(View itemView, Context context, String fromTag) {
        super(itemView);
        this.context = context;
        this.fromTag = fromTag;
    }

    @Override
    public void bindData(int position, final ColunmBean bean) {
        columnBean = bean;
        // Unregistering and then registering means every bind leaves the holder subscribed again,
        // even after updateLocation has removed it.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.tax_home_item_recycler);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(context));
        titleView = (TextView) itemView.findViewById(R.id.tv_disitem_name);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        rootView = (FrameLayout) itemView.findViewById(R.id.tax_home_rootview);
        errorView = (TextView) itemView.findViewById(R.id.error_tv);
        // The loading view is added to rootView only on the first bind; later binds reuse the same
        // StateViewHolder instead of stacking more views.
        if (loadingHelper == null) {
            loadingHelper = new StateViewHolder(context);
            int loadingHeight = context.getResources().getDimensionPixelSize(R.dimen.hp_loading_heigh);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingHeight);
            rootView.addView(loadingHelper.getLoadingView().get_view(), layoutParams);
        }
        titleView.setText(bean.getDisItemName());
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Only day_recomment and netschool_choice send tracking events; any other tag goes
                // straight to the list screen.
                if ("day_recomment".equals(fromTag)) {
                    // Zhuge track
                    ZhuGeTracker.trackEventPair("点击-首页-更多", "每日推荐", bean.getDisItemName());
                    ZhuGeTracker.trackEventWithDevice("APP-点击-更多", ZhuGeTracker.buildPageMap("首页", "每日推荐", "", bean.getDisItemName(), "", ""));
                } else if ("netschool_choice".equals(fromTag)) {
                    // Zhuge track
                    ZhuGeTracker.trackEventPair("点击-首页-更多", "网校精选", bean.getDisItemName());
                    ZhuGeTracker.trackEventWithDevice("APP-点击-更多", ZhuGeTracker.buildPageMap("首页", "网校精选", "", bean.getDisItemName(), "", ""));
                }

                Intent intent = new Intent(context, TaxClumeActivity.class);
                intent.putExtra("from", "tab_main");
                context.startActivity(intent);
            }
        });

        adapter = new TaxLawAdapter("tab_main");
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TaxLawAdapter.OnLawClickListener() {
            @Override
            public void onItemClick(LawEntity lawEntity) {
                // Zhuge track
                Map<String, String> eventMap = ZhuGeTracker.buildPageMap("首页", "每日推荐", "", bean.getDisItemName(), "", "");
                eventMap.put("法规标题", lawEntity.getTitle());
                eventMap.put("法规颁布者及编号", lawEntity.getNewuser() + "_" + (StringUtil2.isEmpty(lawEntity.getWenhao()) ? "" : lawEntity.getWenhao()));
                eventMap.put("法规颁布时间", lawEntity.getUptime());
                eventMap.put("阅读数", "");
                eventMap.put("法规标签", lawEntity.getSort());
                eventMap.put("法规类型", lawEntity.getName());
                ZhuGeTracker.trackEventWithDevice("APP-点击-法规", eventMap);

                Intent intent = new Intent(context, TaxDetailActivity.class);
                intent.putExtra("lawEntity", lawEntity);
                context.startActivity(intent);
            }
        });

        // 加载数据
        lawList = (List<LawEntity>) bean.getCacheData();
        // A non-empty cache is shown without any request; a null or empty one goes to loadData.
        if (lawList != null && lawList.size() > 0) {
            loadingHelper.hideLoading();
            adapter.setItems(lawList);
            adapter.notifyDataSetChanged();
        } else {
            loadData();
        }

    }

    /**
     * Online, adds the saved city area to the TAX_MAIN params and the column's disID to the task's
     * request, then starts TaxLawTask with the loading view shown. Offline, parses the column's
     * cached JSON and shows the connect-to-network text when that yields nothing.
     */
    private void loadData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestParams params = TaxApi.TAX_MAIN;
            params.addParam("area", AppPreferences.getInstance2().getLocationCityNameId());
            TaxLawTask task = new TaxLawTask<>(params, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    // The callback does not check getSuccess: any null or empty data shows the
                    // no-data text; otherwise the list is cached in the column and shown.
                    loadingHelper.hideLoading();
                    loadingHelper.hideEmptyView();
                    errorView.setVisibility(View.GONE);
                    List<LawEntity> list = result.getData();
                    if (list != null && list.size() > 0) {
                        // 成功
                        columnBean.setCacheData(list);
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        errorView.setText("暂无法规数据");
                        errorView.setVisibility(View.VISIBLE);
                    }
                }
            });
            loadingHelper.showLoading();
            loadingHelper.hideEmptyView();
            task.getRequest().addParam("disID", columnBean.getDisID());
            task.start();
        } else {
            LawParser<LawEntity> parser = new LawParser<>();
            String strJson = HomeCacheDao.getHomeCache(columnBean.getDisID());
            List<LawEntity> list = parser.parseLaws(strJson);
            if (list != null && list.size() > 0) {
                loadingHelper.hideEmptyView();
                loadingHelper.hideLoading();
                columnBean.setCacheData(list);
                adapter.setItems(list);
                adapter.notifyDataSetChanged();
            } else {
                errorView.setText("请连接网络");
                errorView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads with the new area read from AppPreferences, then unregisters. Only the first
     * location change after a bind reloads the list, until the next bindData subscribes again.
     */
    @Subscriber(tag = "update_location")
    public void updateLocation(Bundle bundle) {
        loadData();
        EventBus.getDefault().unregister(this);
    }
}
