/*
 * Shows live courses in a vertical list loaded page by page from HomeClient.loadLiveByCourse, and
 * switches between a loading view, an error view and the list. lazyLoad, the load-more listener,
 * the retry button and a matching HomeRefreshEvent all call requestData. Its Observer parses each
 * JSON reply and sends it to bindFirstPage, appendPage or refreshPage, chosen by currentPage and
 * the refreshing flag. The first request asks for 20 items and later ones for 10, so currentPage
 * goes from 1 to 3 after the first page and then up by one per appended page. initView must run
 * before any request, because it creates recyclerView and loadingUtil.
 */
package com.obdera.accmobile.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.adapter.LiveAdapter;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.FeedsTabLiveInfo;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Home feeds tab that lists live courses with paging.
 */
public class LiveFragment extends LazyFragment {
    /**
     * Item count of the latest request: 20 for page 1, otherwise 10. onError reuses it when
     * closing the load-more footer.
     */
    private int pageSize;
    /**
     * Set by a refresh event so that the next page-1 reply replaces the items through refreshPage.
     * It is cleared when that reply is bound.
     */
    private boolean refreshing = false;
    private LiveAdapter adapter;
    private int tabId;
    /**
     * Page number sent to the server: 1, then 3 after a 20-item first page or refresh, then one
     * more per appended page. Values above 1 send errors and empty replies to the footer instead
     * of the error view.
     */
    private int currentPage = 1;
    /**
     * While true, onSubscribe skips the full-screen loading view. It is set by load more and reset
     * by a refresh event.
     */
    private boolean loadingMore = false;
    private String tabName;
    private LoadStateHelper loadingUtil;
    private LRecyclerViewAdapter wrapperAdapter;
    private LRecyclerView recyclerView;
    private FrameLayout container;
    private String TAG = "HomeNewLiveFragment";
    /**
     * Mirrors setUserVisibleHint so that refresh events are ignored while this tab is hidden.
     */
    private boolean userVisible = false;
    /**
     * The most recent list request, so a refresh can drop a response that is still pending.
     */
    private Disposable requestDisposable;

    /**
     * Public no-argument constructor, which the Android framework uses when it recreates the
     * fragment; arguments go in through newInstance.
     */
    public LiveFragment() {
    }

    /**
     * Expects a bundle with the int "tabId" and the string "tabName". A missing key leaves tabId
     * at 0 and tabName null.
     */
    public static LiveFragment newInstance(Bundle bundle) {
        LiveFragment liveFragment = new LiveFragment();
        liveFragment.setArguments(bundle);
        return liveFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_feeds_tab_live;
    }

    @Override
    protected void initView() {
        // Arguments are read before registering so tabId is ready for events. initViews must
        // precede bindListeners, which uses recyclerView and loadingUtil.
        readArguments();
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        // Starts with whatever paging state is current; on a fresh fragment that is page 1 with 20
        // items.
        requestData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. The subscription ends only when the fragment
        // itself is destroyed.
        EventBus.getDefault().unregister(this);

    }

    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(HomeRefreshEvent event) {
        // Reacts only when the views exist, the tab is visible and the event names this tab.
        if (recyclerView != null && userVisible) {
            Logger.info(TAG, "pull refresh feedsFirstTabID = " + tabId);
            if (event != null) {
                if (tabId == event.getFirstTabID()) {
                    Logger.info(TAG, "pull refresh event id = " + event.getFirstTabID());
                    if (requestDisposable != null) {
                        requestDisposable.dispose();
                    }
                    // Back to page 1. refreshing sends the reply to refreshPage, and clearing
                    // loadingMore brings back the loading view.
                    currentPage = 1;
                    refreshing = true;
                    loadingMore = false;
                    requestData();
                    // Scrolls to the top at once, before the reply arrives.
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            tabId = bundle.getInt("tabId");
            tabName = bundle.getString("tabName");
        }
    }

    private void requestData() {
        // With no network nothing is sent, and the error view shows the no-network text, even
        // during load more.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Page 1 asks for 20 items and every later page for 10.
            if (currentPage == 1) {
                pageSize = 20;
            } else {
                pageSize = 10;
            }
            // The course ID stored in AppPreferences scopes the live list.
            String courseEduID = AppPreferences.getInstance2().getTutorshipCourseEduId();
            HomeClient instance = HomeClient.getInstance();
            instance.loadLiveByCourse(currentPage, pageSize, courseEduID, new Observer() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    // Stored before any reply arrives, so a refresh can dispose of this request.
                    requestDisposable = disposable;
                    if (!loadingMore) {
                        loadingUtil.showLoadingView();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.info(TAG, "getFeedsTabLivePostRawRequest error = " + throwable.getMessage());
                    // After the first page currentPage is at least 3, so a failed load more only
                    // closes the footer. A failed first load or refresh shows the error view.
                    if (currentPage > 1) {
                        recyclerView.refreshComplete(pageSize);
                    } else {
                        loadingUtil.showError(throwable.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // Under the Observer contract this follows onNext on success, so the list is
                    // bound before the loading view is hidden. A failure ends in onError instead.
                    loadingUtil.hideLoadingView();
                }

                public void handleResult(String result) {
                    Logger.info(TAG, "getFeedsTabLivePostRawRequest result = " + result);
                    try {
                        FeedsTabLiveInfo feedsTabLiveInfo = GsonHelper.getInstance().fromJson(FeedsTabLiveInfo.class, result);
                        // A null parse result, a null list and an empty list all count as no data.
                        if (null != feedsTabLiveInfo && null != feedsTabLiveInfo.getResult()
                                && feedsTabLiveInfo.getResult().size() != 0) {
                            // A page above 1 appends. Page 1 after a refresh replaces the items.
                            // Page 1 otherwise builds the adapter.
                            if (currentPage != 1) {
                                appendPage(feedsTabLiveInfo.getResult());
                            } else {
                                if (refreshing) {
                                    refreshing = false;
                                    refreshPage(feedsTabLiveInfo.getResult());
                                } else {
                                    bindFirstPage(feedsTabLiveInfo.getResult());
                                }
                            }
                        } else {
                            // An empty later page stops load more. An empty first page shows the
                            // no-data text formatted with tabName.
                            if (currentPage > 1) {
                                recyclerView.setNoMore(true);
                            } else {
                                loadingUtil.showError(String.format(getString(R.string.no_data_tip), tabName));
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or binding exception shows the error view with its message,
                        // also during load more.
                        e.printStackTrace();
                        loadingUtil.showError(e.getMessage());
                    }
                }

                @Override
                public void onNext(Object o) {
                    // Each emitted item is cast to String and handled as the raw JSON reply.
                    handleResult((String) o);
                }
            });
        } else {
            loadingUtil.showError(getString(R.string.home_load_no_net));
        }
    }

    private void bindFirstPage(List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> list) {
        // Replaces any earlier adapter with one holding the first page, wrapped in
        // LRecyclerViewAdapter before it is set on the list.
        adapter = new LiveAdapter(1, "", list);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // the first request fetched 20 items, i.e. two pages of 10
        currentPage = currentPage + 2;
    }

    private void appendPage(List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> list) {
        // Adds to the existing adapter, so bindFirstPage or refreshPage must have run first.
        adapter.addItems(list);
        wrapperAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete(list.size());
        currentPage = currentPage + 1;
        // A short page ends paging: 7 items sets no-more, while 10 keeps load more open.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        Logger.info(TAG, "onLoadMore loadMoreRefresh  currentPage=" + currentPage);
    }

    private void refreshPage(List<FeedsTabLiveInfo.FeedsTabLiveInfoItem> list) {
        // Null when a refresh reply arrives before any first page was bound, for example after a
        // failed first load.
        if (adapter == null) {
            adapter = new LiveAdapter(1, "", list);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.setItems(list);
            wrapperAdapter.notifyDataSetChanged();
            recyclerView.refreshComplete(list.size());
        }
        // From page 1 this gives 3, and setNoMore(false) reopens load more that an earlier short
        // page may have closed.
        currentPage = currentPage + 2;
        recyclerView.setNoMore(false);
    }

    private void bindListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.info(TAG, "onLoadMore start");
                // Without network the footer is closed with 0 items, no request is sent, and a
                // toast shows the no-network retry text.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadingMore = true;
                    requestData();
                } else {
                    recyclerView.refreshComplete(0);
                    ToastUtil.showShort((Context) getActivity(), (CharSequence) getString(R.string.home_no_net_retry_tip));
                }
            }
        });
        loadingUtil.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Retry repeats the request for the current currentPage, so after a failed first
                // load it asks for page 1 again.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestData();
                } else {
                    ToastUtil.showShort((Context) getActivity(), (CharSequence) getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.home_new_live_rv);
        recyclerView.setFooterViewColor(R.color.recycler_load_bg, R.color.recycler_load_bg, android.R.color.white);
        // Single-column vertical list.
        DLLinearLayoutManager mLayoutManager = new DLLinearLayoutManager(getContext());
        container = (FrameLayout) findView(R.id.feeds_tab_live_container);
        recyclerView.setLayoutManager(mLayoutManager);
        loadingUtil = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading and error views are layered over the list, each filling the container.
        container.addView(loadingUtil.getLoadingView().get_view(), layoutParams);
        container.addView(loadingUtil.getErrorView().get_view(), layoutParams);
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onScrollStateChanged(int state) {
                Logger.info(TAG, "placeholder scroll state = " + state);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                // When a scroll callback reports no vertical movement, posts a ScrollEvent with
                // canScroll false under the "switch_scroll" tag.
                if (dy == 0) {
                    Logger.info(TAG, "placeholder scroll setNestedScrollingEnabled = true");
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.setCanScroll(false);
                    EventBus.getDefault().post(scrollEvent, "switch_scroll");
                }
            }

            @Override
            public void onScrollUp() {
                Logger.info(TAG, "placeholder scroll onScrollUp");
            }

            @Override
            public void onScrollDown() {
                Logger.info(TAG, "placeholder scroll onScrollDown");
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read by the refresh-event check in onEventMainThread.
        userVisible = isVisibleToUser;
    }
}
