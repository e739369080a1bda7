/*
 * Shows a paged list of law entries whose source depends on the type string given at construction.
 * For '财税法规' and '政策解读' it reads favourites from LawFavouriteDao and turns paging off; any other
 * type fetches pages over the network through TaxLawTask. loadLawData loads the first window (0 to
 * 20) with loading and error views around it, while pull-to-refresh and load-more both go through
 * loadMoreLaws, which asks for the window after the current list size. Both methods work on the
 * TaxApi.TAX_MORE_NEWS request object, so each call resets the parameters it depends on. fillData
 * runs once from initViews and again on each 'tax_update' event.
 */
package com.obdera.accmobile.taxrule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.home.adapter.NewsAdapter2;
import com.obdera.accmobile.taxrule.activity.TaxDetailActivity;
import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.database.LawFavouriteDao;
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
 * 法规列表
 */
@SuppressLint("ValidFragment")
public class TaxListFragment<S> extends DisposableBaseFragment {

    private LRecyclerView recyclerView;
    private NewsAdapter2 lawAdapter;
    /**
     * Holds every item shown so far; its size is the start offset of the next page, so it must
     * match what the adapter displays.
     */
    private List<LawEntity> lawList;
    /**
     * Assigned only in loadLawData; while it is null, loadMoreLaws does nothing, so refresh and
     * load-more have no effect before the first network load.
     */
    private RequestParams request;
    /**
     * Chooses favourites or network mode in fillData and the 'type' parameter in addTypeParam; it
     * is also sent as a tracking value, or as an empty string when blank.
     */
    private String type;
    private LRecyclerViewAdapter adapter;

    public TaxListFragment(String type) {
        this.type = type;
    }

    /**
     * Builds the adapter chain (NewsAdapter2 wrapped by LRecyclerViewAdapter) and wires item
     * clicks, refresh, load-more and the error view's retry. It must run after recyclerView is
     * found and before fillData, which uses lawAdapter.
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
                // Builds the tracking payload for the tapped entry before opening the detail
                // screen; fields with no data here are sent as empty strings.
                Map<String, String> map = ZhuGeTracker.buildPageMap("最新法规", StringUtil2.isEmpty(type) ? "" : type, "", "", "", "");
                map.put("法规标题", lawEntity.getTitle());
                // Joins the issuer and number with an underscore, so an entry with no number
                // yields the issuer followed by a bare '_'.
                map.put("法规颁布者及编号", lawEntity.getNewuser() + "_" + (StringUtil2.isEmpty(lawEntity.getWenhao()) ? "" : lawEntity.getWenhao()));
                map.put("法规颁布时间", lawEntity.getUptime());
                map.put("阅读数", "");
                map.put("法规标签", "");
                map.put("法规类型", "");
                ZhuGeTracker.trackEventWithMap("APP-点击-法规", map);

                Intent intent = new Intent(getActivity(), TaxDetailActivity.class);
                // The whole LawEntity goes into the intent under 'lawEntity' for
                // TaxDetailActivity.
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
                    // Ends the loading state even though nothing was fetched, so the footer does
                    // not stay stuck loading.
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
                    // Clearing first makes loadMoreLaws compute start 0 and end 20, so a refresh
                    // fetches the first page again instead of appending after the old items.
                    if (lawList != null) {
                        lawList.clear();
                    }
                    loadMoreLaws();
                }
            }
        });
        // Starts empty until the first load; loadLawData later replaces it with the list the task
        // returns.
        lawList = new ArrayList<>();
        recyclerView.setLoadMoreEnabled(true);

        errorView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Retry reruns the whole first-page load, including the network check and the
                // loading view.
                loadLawData();
            }
        });
    }


    private void loadLawData() {
        // 网络不佳
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            errorView.setLeftText("网络连接失败，请连接网络");
            showErrorView();
            return;
        }

        showLoadingView();
        // Reuses the TaxApi.TAX_MORE_NEWS object itself, so values left by earlier calls stay on
        // it unless they are overwritten or removed below.
        request = TaxApi.TAX_MORE_NEWS;
        addTypeParam();
        request.addParam("start", "0");
        request.addParam("end", "20");
        // Drops any 'area' left on the request object, which TaxLocalListFragment sets, so this
        // list is not filtered by location.
        request.getMap().remove("area");
        new TaxLawTask<>(request, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                hideErrorView();
                hideLoadingView();
                // The returned list becomes lawList, which loadMoreLaws later appends to and sizes
                // for its next window.
                lawList = result.getData();
                if (lawList != null && lawList.size() > 0) {
                    lawAdapter.setItems(lawList);
                    lawAdapter.notifyDataSetChanged();
                    // A full window is 20 items. A result of 19 or fewer marks the last page, so
                    // the footer shows its 'all shown' text and load-more stops. For example, 20
                    // results keep load-more on, and the next call asks for 20 to 40.
                    if (lawList.size() <= 19) {
                        recyclerView.setNoMore(true);
                        recyclerView.setLoadMoreEnabled(false);
                    } else {
                        recyclerView.setLoadMoreEnabled(true);
                        recyclerView.setNoMore(false);
                    }
                } else {
                    // Both null and empty results end here, showing the error view whose left
                    // click retries.
                    errorView.setLeftText("获取法规数据失败，请点击重试");
                    showErrorView();
                }
            }
        }).start();
    }

    /**
     * Maps the two network list names to the 'type' values they send. Any other name adds nothing
     * and leaves whatever 'type' the request already holds.
     */
    private void addTypeParam() {
        switch (type) {
            case "最新法规":
                request.addParam("type", "3");
                break;
            case "中央法规":
                request.addParam("type", "2");
                break;
            default:
                break;
        }
    }

    private void loadMoreLaws() {
        if (request != null) {
            // The old window bounds are removed before the new ones are added.
            request.getMap().remove("start");
            request.getMap().remove("end");
            request.getMap().remove("area");
            // The shared request may hold another fragment's "type", so this fragment's is set again.
            addTypeParam();
            // The window starts at the count already shown: with 40 items, start is 40 and end is
            // 60.
            request.addParam("start", "" + lawList.size());
            request.addParam("end", "" + (lawList.size() + 20));

            new TaxLawTask<>(request, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult result) {
                    List<LawEntity> laws = result.getData();
                    // Stops the header or footer spinner before the result is checked, so both
                    // refresh and load-more end their animation on every reply.
                    recyclerView.refreshComplete(0);
                    if (laws != null && laws.size() > 0) {
                        hideErrorView();
                        lawList.addAll(laws);
                        lawAdapter.setItems(lawList);
                        lawAdapter.notifyDataSetChanged();
                        // Compares only this page's size with the 20-item window, not the total
                        // count.
                        if (laws.size() <= 19) {
                            recyclerView.setLoadMoreEnabled(false);
                            recyclerView.setNoMore(true);
                        } else {
                            recyclerView.setLoadMoreEnabled(true);
                            recyclerView.setNoMore(false);
                        }
                    } else {
                        // An empty page only shows a toast; the list and the load-more state stay
                        // as they were.
                        ToastUtil.showShort(getActivity(), "没有更多法规数据了");
                    }
                }
            }).start();
        }
    }

    /**
     * Subscribed to 'tax_update' and also called directly from initViews with an empty Bundle; the
     * bundle is never read. Favourite types are read again from the DAO on each call, so an event
     * shows favourites added since the last read.
     */
    @Subscriber(tag = "tax_update")
    private void fillData(Bundle bundle) {
        switch (type) {
            case "财税法规":
                // Favourites have no paging, so after the switch both pull and load-more are
                // turned off.
                lawList = LawFavouriteDao.getFavouriteLaws("1");
                if (lawList != null && lawList.size() > 0) {
                    hideErrorView();
                    lawAdapter.setItems(lawList);
                    lawAdapter.notifyDataSetChanged();
                } else {
                    errorView.setRightEnabled(false);
                    errorView.setLeftText("您还没有收藏的财税法规，尽快关注吧");
                    showErrorView();
                }
                break;
            case "政策解读":
                lawList = LawFavouriteDao.getFavouriteLaws("2");
                if (lawList != null && lawList.size() > 0) {
                    hideErrorView();
                    lawAdapter.setItems(lawList);
                    lawAdapter.notifyDataSetChanged();
                } else {
                    errorView.setRightEnabled(false);
                    errorView.setLeftText("您还没有收藏相关政策，尽快关注吧");
                    showErrorView();
                }
                break;
            default:
                // Network types switch paging on and return early, skipping the lines after the
                // switch that turn it off.
                recyclerView.setLoadMoreEnabled(true);
                recyclerView.setPullRefreshEnabled(true);
                loadLawData();
                return;
        }
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    protected void initViews(Bundle bundle) {
        // Registers before fillData so that later 'tax_update' events reach this instance;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.tax_list_fragment);
        recyclerView = (LRecyclerView) findView(R.id.tax_list_rlv);
        initRecyclerView();
        fillData(new Bundle());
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
}
