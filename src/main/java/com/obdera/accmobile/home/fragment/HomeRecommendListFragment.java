/*
 * Shows the recommend list as a paged, load-more list that loads lazily on first display and falls
 * back to a cached first page when offline. requestData sends the stored uuid and course subject
 * ID to HomeClient when online. Offline, it reads the JSON cached under "recommend". Both paths
 * end in handleResponse, which parses a HomeRecommentBean and passes the items to
 * setFirstPageData, refreshPageData or appendPageData, depending on currentPage and needRefresh.
 * Each of those inserts divider rows between groups of items. Page state, the flags and the
 * pending request are shared with the load-more and retry listeners and the refresh event handler,
 * as in the news list.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.adapter.HomeRecommendAdapter;
import com.obdera.accmobile.home.cache.HomeCacheStore;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.HomeRecommentBean;
import com.obdera.accmobile.home.entity.HomeRecommentBean.HomeRecommentResult;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.factory.FeedsTabViewHolderFactory;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @explain 首页推荐tab碎片
 */
public class HomeRecommendListFragment extends LazyFragment {
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private HomeRecommendAdapter adapter;
    private FrameLayout container;
    private LoadStateHelper loadingUtil;
    private int currentPage = 1;
    private int pageSize;
    private String tabName;
    /**
     * Set by the refresh event so the next first-page result replaces the adapter's items; cleared
     * once used.
     */
    private boolean needRefresh = false;
    /**
     * Set by load-more to suppress the loading view, and cleared only by the refresh event.
     */
    private boolean isLoadingMore = false;
    private boolean isVisibleToUser = false;
    /**
     * The most recent list request, so a refresh can drop a response that is still pending.
     */
    private Disposable requestDisposable;


    //新建Fragment，可以传递参数过来
    public static HomeRecommendListFragment newInstance(Bundle bundle) {
        HomeRecommendListFragment fragment = new HomeRecommendListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_recomment;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initViews();
        initListeners();
    }

    @Override
    protected void lazyLoad() {
        requestData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only tabName is read from the arguments, for the no-data message.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tabName");
        }
    }

    /**
     * 处理请求结果，source为0表示在线数据，1表示缓存数据
     */


    private void handleResponse(int source, String result) {
        // The loading view is hidden here for both sources, since cached content never passes
        // through the observer's onComplete.
        loadingUtil.hideLoadingView();
        // An empty body shows the retry view and leaves the list and page state unchanged.
        if (StringUtils.isEmpty(result)) {
            loadingUtil.showRetryView();
            return;
        }
        try {
            // Malformed JSON throws here and ends in the error view below.
            JSONObject resultObj = new JSONObject(result);
            HomeRecommentBean homeRecommentBean = new HomeRecommentBean(resultObj);
            if (homeRecommentBean.getResult() != null && homeRecommentBean.getResult().size() != 0) {
                // Captured before the page handlers run, because setFirstPageData and
                // refreshPageData raise currentPage to 3, and a check made afterwards would never
                // cache.
                boolean isFirstPage = currentPage == 1;
                if (currentPage != 1) {
                    appendPageData(homeRecommentBean.getResult());
                } else {
                    if (needRefresh) {
                        needRefresh = false;
                        refreshPageData(homeRecommentBean.getResult());
                    } else {
                        setFirstPageData(homeRecommentBean.getResult());
                    }
                }
                // Only online first pages are written, so content read back from the cache is
                // never saved again.
                if (source == 0 && isFirstPage) {//在线数据的第一页缓存一份，供无网络时使用
                    HomeCacheStore.saveJson("recommend", result);
                }
            } else {//没有数据了
                // An empty later page marks the end of the list; an empty first page shows the
                // error view naming the tab.
                if (currentPage > 1) {
                    recyclerView.setNoMore(true);
                } else {
                    loadingUtil.showError(String.format(getString(R.string.no_data_tip), tabName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("HomeNewRecommentFragment", "json Exception error = " + e.getMessage());
            loadingUtil.showError(e.getMessage());
        }
    }

    private void appendPageData(List<HomeRecommentResult> data) {
        List<HomeRecommentResult> recommentResultList = new ArrayList<>();
        String tabNewsStatus = "NEWS_N";
        for (int i = 0; i < data.size(); i++) {
            HomeRecommentResult result = data.get(i);
            String tagDec = result.getTagDec();
            // A divider row goes before each item whose tag differs from a previous tag of
            // "NEWS_N"; the start counts as "NEWS_N". For tags [NEWS_N, NEWS_N, X, Y], one divider
            // lands before X. For [A, NEWS_N, B], the result is [divider, A, NEWS_N, divider, B].
            // Each page starts afresh, so an appended page whose first tag is not "NEWS_N" opens
            // with a divider.
            if (tabNewsStatus.equals("NEWS_N") && !tabNewsStatus.equals(tagDec)) {
                recommentResultList.add(new HomeRecommentResult("DIVED_LINE"));
            }

            recommentResultList.add(result);
            tabNewsStatus = tagDec;
        }

        adapter.addItems(recommentResultList);
        wrapperAdapter.notifyDataSetChanged();
        // refreshComplete counts the divider rows, while the no-more check below uses only the raw
        // item count.
        recyclerView.refreshComplete(recommentResultList.size());
        // For example, page 3 becomes 4.
        currentPage++;
        if (data.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        Logger.info("HomeNewRecommentFragment", "onLoadMore loadMoreRefresh  currentPage=" + currentPage);

    }


    private void refreshPageData(List<HomeRecommentResult> data) {
        List<HomeRecommentResult> recommentResultList = new ArrayList<>();
        String tabNewsStatus = "NEWS_N";
        for (int i = 0; i < data.size(); i++) {
            HomeRecommentResult result = data.get(i);
            String tagDec = result.getTagDec();
            if (tabNewsStatus.equals("NEWS_N") && !tabNewsStatus.equals(tagDec)) {
                recommentResultList.add(new HomeRecommentResult("DIVED_LINE"));
            }

            recommentResultList.add(result);
            tabNewsStatus = tagDec;
        }

        // The adapter is still null if the refresh comes before any first page loaded, so it is
        // built here; otherwise its items are replaced in place.
        if (adapter == null) {
            adapter = new HomeRecommendAdapter(new FeedsTabViewHolderFactory(), recommentResultList);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.setItems(recommentResultList);
            wrapperAdapter.notifyDataSetChanged();
            recyclerView.refreshComplete(recommentResultList.size());
        }
        // From 1 to 3, since the 20-item first page spans two 10-item pages.
        currentPage += 2;
        if (data.size() < 20) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
    }

    private void setFirstPageData(List<HomeRecommentResult> data) {
        List<HomeRecommentResult> recommentResultList = new ArrayList<>();
        String tabNewsStatus = "NEWS_N";
        for (int i = 0; i < data.size(); i++) {
            HomeRecommentResult result = data.get(i);
            String tagDec = result.getTagDec();
            if (tabNewsStatus.equals("NEWS_N") && !tabNewsStatus.equals(tagDec)) {
                recommentResultList.add(new HomeRecommentResult("DIVED_LINE"));
            }

            recommentResultList.add(result);
            tabNewsStatus = tagDec;
        }
        // A new adapter, with FeedsTabViewHolderFactory supplying the row views, replaces any
        // earlier one.
        adapter = new HomeRecommendAdapter(new FeedsTabViewHolderFactory(), recommentResultList);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        currentPage += 2;
        // Fewer than 20 raw items, dividers not counted, means no further page.
        if (data.size() < 20) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
    }


    private void initViews() {
        container = (FrameLayout) findView(R.id.fl_fragment_recommend);
        recyclerView = (LRecyclerView) findView(R.id.home_recommend_rv);
        recyclerView.setFooterViewColor(R.color.recycler_load_bg, R.color.recycler_load_bg, android.R.color.white);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));

        loadingUtil = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(loadingUtil.getLoadingView().get_view(), params);
        container.addView(loadingUtil.getErrorView().get_view(), params);
        // Scroll callbacks log, and a callback with no vertical movement posts a ScrollEvent with
        // canScroll false under "switch_scroll".
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                Logger.info("HomeNewRecommentFragment", "placeholder scroll onScrollUp");
            }

            @Override
            public void onScrollStateChanged(int state) {
                Logger.info("HomeNewRecommentFragment", "placeholder scroll state = " + state);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                if (dy == 0) {
                    Logger.info("HomeNewRecommentFragment", "placeholder scroll setNestedScrollingEnabled = true");
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.setCanScroll(false);
                    EventBus.getDefault().post(scrollEvent, "switch_scroll");
                }
            }

            @Override
            public void onScrollDown() {
                Logger.info("HomeNewRecommentFragment", "placeholder scroll onScrollDown");
            }
        });
    }

    private void initListeners() {

        // The list's own pull-to-refresh is turned off; reloading is driven only by the refresh
        // event.
        recyclerView.setPullRefreshEnabled(false);

        //上拉加载更多数据
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.info("HomeNewRecommentFragment", "onLoadMore start");
                // Without network, load-more only ends the footer's loading state. The cache is used
                // only by requestData's offline branch.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    isLoadingMore = true;
                    requestData();
                } else {
                    recyclerView.refreshComplete(0);
                }
            }

        });

        loadingUtil.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // There is no network check here, because requestData itself falls back to the
                // cache or the retry view when offline.
                requestData();
            }
        });
    }

    /**
     * 请求数据
     */
    private void requestData() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            pageSize = currentPage == 1 ? 20 : 10;
            // Without a stored uuid, no request is sent and the cache is not used either; only the
            // error view is shown.
            String uuid = AppPreferences.getInstance2().getBdpUuid();
            if (TextUtil.isEmpty(uuid)) {
                loadingUtil.showError(getString(R.string.no_bdp_uid_tip));
                return;
            }
            String eduSubjectId = AppPreferences.getInstance2().getTutorshipCourseEduId();
            HomeClient.getInstance().loadRecommendList(uuid, eduSubjectId, currentPage, pageSize, new Observer() {
                @Override
                public void onNext(Object o) {
                    String result = (String) o;
                    Logger.info("HomeNewRecommentFragment", "getFeedsTabRecommentListPostRawRequest result = " + result);
                    // Source 0 marks the content as online, which makes a first page eligible for
                    // caching.
                    handleResponse(0, result);
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    requestDisposable = disposable;
                    if (!isLoadingMore) {
                        loadingUtil.showLoadingView();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    String error = e.getMessage();
                    Logger.error("HomeNewRecommentFragment", "getFeedsTabRecommentListPostRawRequest error = " + error);
                    // The footer's loading state always ends, but the error view replaces the list
                    // only on the first page, so a failed load-more keeps the loaded items.
                    recyclerView.refreshComplete(0);
                    if (currentPage == 1) {
                        loadingUtil.showError(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // Not called after onError.
                    loadingUtil.hideLoadingView();
                }
            });
        } else {
            // Offline, the cached first page is handled as source 1 at the current page; if
            // nothing is cached, the retry view is shown.
            String content = HomeCacheStore.getJson("recommend");
            if (TextUtil.isEmpty(content)) {
                loadingUtil.showRetryView();
                return;
            }
            handleResponse(1, content);
        }
    }


    //下拉刷新事件，当前可见时重新加载第一页
    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(HomeRefreshEvent event) {
        // No tab ID is checked here, so every visible instance reloads on each refresh event.
        if (recyclerView == null || !isVisibleToUser) {
            return;
        }
        Logger.info("HomeNewRecommentFragment", "pull refresh");
        // Disposing the request first keeps a late response from being handled against the reset
        // page number.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        // These must be set before requestData, so that a first-page result goes to
        // refreshPageData and the loading view shows again.
        currentPage = 1;
        needRefresh = true;
        isLoadingMore = false;
        requestData();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read by the refresh handler to skip hidden tabs.
        this.isVisibleToUser = isVisibleToUser;
    }
}
