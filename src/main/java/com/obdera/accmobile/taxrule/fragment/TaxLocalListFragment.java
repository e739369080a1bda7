/*
 * Shows laws for the area stored in AppPreferences as a paged list loaded over the network through
 * TaxLawTask. loadLawData reads the area code and name, shows the name, and fetches items 0 to 20
 * with the area and a fixed type on the TaxApi.TAX_MORE_NEWS request object. Pull-to-refresh and
 * load-more go through loadMoreLaws, which reuses that object and only moves its window. Tapping
 * the location bar opens AreaListActivity, and an 'update_location' event reruns loadLawData once
 * the views exist. The fragment stays registered with EventBus from construction until onDestroy.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.home.adapter.NewsAdapter2;
import com.obdera.accmobile.taxrule.activity.AreaListActivity;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;
import com.obdera.accmobile.taxrule.task.TaxLawTask;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 地区法规
 */
@SuppressLint("ValidFragment")
public class TaxLocalListFragment extends DisposableBaseFragment {

    private LRecyclerView recyclerView;
    private NewsAdapter2 lawAdapter;
    /**
     * Items shown so far; its size sets the start offset of the next page.
     */
    private List<LawEntity> lawList;
    /**
     * Assigned in loadLawData; loadMoreLaws does nothing while it is null and otherwise changes
     * only start and end, leaving the area and type set there.
     */
    private RequestParams request;
    private View locationView;
    /**
     * Read again from preferences on every loadLawData call and sent as 'area'.
     */
    private String areaCode;
    private TextView locationNameView;
    private LRecyclerViewAdapter adapter;

    /**
     * The type argument is ignored. Registering with EventBus here, before any view exists, means
     * an "update_location" event can arrive before initViews has set the views.
     */
    public TaxLocalListFragment(String type) {
        EventBus.getDefault().register(this);
    }

    /**
     * Delegates to the one-argument constructor, so the EventBus registration happens on this path
     * too.
     */
    public TaxLocalListFragment() {
        this(null);
    }

    /**
     * Sets listeners on both recyclerView and locationView, so initViews must find both views
     * before calling it.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));
        recyclerView.setRefreshProgressStyle(23);// 通过代码设置样式
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setFooterViewColor(R.color.text_black3_color,
                R.color.text_black3_color, R.color.text_line_color);
        lawAdapter = new NewsAdapter2("tap_personal");

        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        adapter = new LRecyclerViewAdapter(lawAdapter);

        lawAdapter.setOnItemClickListener(new NewsAdapter2.OnLawClickListener() {
            @Override
            public void onItemClick(LawEntity lawEntity) {
                // Page values here are fixed strings rather than a per-instance type.
                Map<String, String> map = ZhuGeTracker.buildPageMap("最新法规", "地方法规", "", "", "", "");
                map.put("法规标题", lawEntity.getTitle());
                map.put("法规颁布者及编号", lawEntity.getNewuser() + "_" + (StringUtil2.isEmpty(lawEntity.getWenhao()) ? "" : lawEntity.getWenhao()));
                map.put("法规颁布时间", lawEntity.getUptime());
                map.put("阅读数", "");
                map.put("法规标签", "");
                map.put("法规类型", "");
                ZhuGeTracker.trackEventWithMap("APP-点击-法规", map);
                Intent intent = new Intent(getActivity(), TaxDetailActivity.class);
                intent.putExtra("lawEntity", lawEntity);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showShort(getActivity(), "请连接网络");
                    // Ends the loading state so the footer can be used again.
                    recyclerView.refreshComplete(0);
                } else {
                    loadMoreLaws();
                }
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    ToastUtil.showShort(getActivity(), "请连接网络");
                    recyclerView.refreshComplete(0);
                } else {
                    // Clearing makes the next window 0 to 20, so a refresh reloads the first page
                    // for the same area.
                    if (lawList != null) {
                        lawList.clear();
                    }
                    loadMoreLaws();
                }
            }
        });
        lawList = new ArrayList<>();
        recyclerView.setLoadMoreEnabled(true);

        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                loadLawData();
            }
        });

        // Opens the area picker; the list itself is reloaded by update when an 'update_location'
        // event arrives.
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startActivity(new Intent(getContext(), AreaListActivity.class));
            }
        });
    }


    private void loadLawData() {
        // The area is read on every load, so a newly stored area applies to the next fetch.
        areaCode = AppPreferences.getInstance2().getLocationCityNameId();
        String locationName = AppPreferences.getInstance2().getLocationCityName();
        // The name is set before the network check, so the label updates even when offline.
        locationNameView.setText(locationName);
        // 网络不佳
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            errorView.setLeftText("网络连接失败，请联网重试");
            showErrorView();
            return;
        }
        showLoadingView();
        request = TaxApi.TAX_MORE_NEWS;
        // Adds 'area' and a fixed 'type' to the request object that TaxListFragment also uses;
        // that fragment removes 'area' again for its own requests.
        request.addParam("area", areaCode);
        request.addParam("type", "1");
        request.addParam("start", "0");
        request.addParam("end", "20");
        new TaxLawTask<>(request, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // A non-empty result replaces lawList; null or empty results fall through to the
                // retry error view.
                lawList = result.getData();
                hideErrorView();
                hideLoadingView();
                if (lawList != null && lawList.size() > 0) {
                    lawAdapter.setItems(lawList);
                    lawAdapter.notifyDataSetChanged();
                    // 19 or fewer items mark the last page, so the footer shows its done text and
                    // load-more stops; 20 or more keep load-more on.
                    if (lawList.size() <= 19) {
                        recyclerView.setNoMore(true);
                        recyclerView.setLoadMoreEnabled(false);
                    } else {
                        recyclerView.setNoMore(false);
                        recyclerView.setLoadMoreEnabled(true);
                    }
                } else {
                    errorView.setLeftText("获取地区法规数据失败，请点击重试");
                    showErrorView();
                }
            }
        }).start();
    }

    private void loadMoreLaws() {
        if (request != null) {
            // lawList is null if the first load returned null; a new list gives start 0, so paging
            // begins from the top.
            if (lawList == null) {
                lawList = new ArrayList<>();
            }
            request.getMap().remove("start");
            request.getMap().remove("end");
            // Only the window moves: with 20 items shown, the next request asks for 20 to 40 for
            // the same area and type.
            request.addParam("start", "" + lawList.size());
            request.addParam("end", "" + (lawList.size() + 20));
            new TaxLawTask<>(request, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    List<LawEntity> laws = result.getData();
                    // Ends the spinner for both refresh and load-more before the data is examined.
                    recyclerView.refreshComplete(0);
                    if (laws != null && laws.size() > 0) {
                        lawList.addAll(laws);
                        lawAdapter.setItems(lawList);
                        lawAdapter.notifyDataSetChanged();
                        // Judges the end from this page alone, against the 20-item window.
                        if (laws.size() <= 19) {
                            recyclerView.setLoadMoreEnabled(false);
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.setLoadMoreEnabled(true);
                            recyclerView.setNoMore(false);
                        }
                    } else {
                        // An empty page only shows a toast; the list and the load-more state are
                        // left unchanged.
                        ToastUtil.showShort(getActivity(), "没有更多法规数据了");
                    }
                }
            }).start();
        }
    }


    @Override
    protected void initViews(Bundle bundle) {
        // The views are looked up before initRecyclerView, which sets listeners on them, and
        // before loadLawData, which writes the area name.
        setContentLayout(R.layout.tax_local_list_fragment);
        recyclerView = (LRecyclerView) findView(R.id.tax_list_rlv);
        locationView = findView(R.id.rl_location_view);
        locationNameView = (TextView) findView(R.id.tax_location_name);
        initRecyclerView();
        loadLawData();
    }

    @Override
    public TitleBarView getTitleBar() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "update_location")
    public void update(Bundle bundle) {
        // Events that arrive before initViews has found the views are dropped here; initViews then
        // runs its own loadLawData, which reads the current area anyway.
        if (locationNameView != null) {
            loadLawData();
        }
    }
}
