/*
 * Shows one column's news as a paged list with load-more, loaded lazily when the fragment is first
 * displayed. requestData asks HomeClient for a page of the column given by the secCmsID argument.
 * Its observer parses the JSON into FeedsTabNewsInfo and, depending on currentPage and
 * needRefresh, passes the items to setFirstPageData, refreshData or appendPageData, which build or
 * update a NewsAdapter wrapped in an LRecyclerViewAdapter. currentPage, needRefresh, isLoadingMore
 * and requestDisposable are shared by the observer, the load-more and retry listeners and the
 * refresh event handler. initView creates recyclerView and loadingUtil, which every response path
 * uses, so requests rely on it having run first.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.home.adapter.NewsAdapter;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.FeedsTabNewsInfo;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.common.GsonHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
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
 * @explain 首页最新
 */
public class FeedsTabNewsFragment extends LazyFragment {
    private String logTag = "HomeNewNewsFragment";
    private FrameLayout container;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter wrapperAdapter;
    private NewsAdapter adapter;
    private LoadStateHelper loadingUtil;
    /**
     * Next page number to request. It goes from 1 to 3 after the first page, because the 20-item
     * first page covers the same items as two 10-item pages.
     */
    private int currentPage = 1;
    private int pageSize;
    private int secCmsId;
    private int tabId;
    private String tabName;
    /**
     * Kept in step by setUserVisibleHint; refresh events are ignored while this is false.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set by the refresh event so that the next first-page response replaces the items of an
     * existing adapter instead of building a new one; cleared as soon as that response is
     * consumed.
     */
    private boolean needRefresh = false;
    /**
     * Set by load-more to keep the full-screen loading view hidden. Only the refresh event clears
     * it, so after one load-more every later request, retries included, also skips the loading
     * view.
     */
    private boolean isLoadingMore = false;
    /**
     * The most recent list request, so a refresh can drop a response that is still pending.
     */
    private Disposable requestDisposable;


    /**
     * The bundle is expected to carry "secCmsID", "tabId" and "tabName", which onCreate reads.
     */
    public static FeedsTabNewsFragment newInstance(Bundle bundle) {
        FeedsTabNewsFragment fragment = new FeedsTabNewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_feeds_tab_news;
    }

    @Override
    protected void initView() {
        // Registration happens with the view and is undone in onDestroyView, so events are
        // received only while a view exists.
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
        // Without arguments, secCmsId and tabId stay 0 and tabName stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            secCmsId = bundle.getInt("secCmsID");
            tabId = bundle.getInt("tabId");//区分fragment属于哪个Tab
            tabName = bundle.getString("tabName");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    //下拉刷新事件，当前可见且属于该Tab时重新加载第一页
    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(HomeRefreshEvent event) {
        // recyclerView is null until initView has run, and hidden tabs skip the event, so only the
        // visible tab reloads.
        if (recyclerView == null || !isVisibleToUser) {
            return;
        }
        Logger.info(logTag, "pull refresh secCmsID = " + secCmsId);
        Logger.info(logTag, "pull refresh feedsFirstTabID = " + tabId);
        // Refresh events are tagged with a first-tab ID, and only the fragment whose tabId matches
        // reloads. The pending request is disposed first so its response cannot be handled against
        // the reset currentPage.
        if (event != null && tabId == event.getFirstTabID()) {
            Logger.info(logTag, "pull refresh event id = " + event.getFirstTabID());
            if (requestDisposable != null) {
                requestDisposable.dispose();
            }
            // These resets must come before requestData: page 1 with needRefresh routes the
            // response to refreshData, and clearing isLoadingMore lets the loading view show
            // again.
            currentPage = 1;
            needRefresh = true;
            isLoadingMore = false;
            requestData();
            recyclerView.scrollToPosition(0);
        }
    }


    /**
     * 请求数据
     */
    private void requestData() {
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // For example, the first call asks for page 1 with 20 items, and after success the
            // next asks for page 3 with 10 items.
            pageSize = currentPage == 1 ? 20 : 10;

            HomeClient.getInstance().loadAppColumnList(secCmsId, currentPage, pageSize, new Observer() {
                @Override
                public void onNext(Object o) {
                    // The response arrives as raw JSON text, so the cast to String is what
                    // handleResult parses.
                    handleResult((String) o);
                }

                private void handleResult(String result) {
                    Logger.info(logTag, "getFeedsTabCMSAppColumnListPostRawRequest result = " + result);
                    try {
                        FeedsTabNewsInfo newInfo = GsonHelper.getInstance().fromJson(FeedsTabNewsInfo.class, result);
                        if (newInfo != null && newInfo.getResult() != null && newInfo.getResult().size() != 0) {
                            // currentPage is read when the response arrives, so a refresh that
                            // reset it to 1 sends this response down the first-page branch.
                            if (currentPage != 1) {
                                appendPageData(newInfo.getResult());
                            } else {
                                if (needRefresh) {
                                    needRefresh = false;
                                    refreshData(newInfo.getResult());
                                } else {
                                    setFirstPageData(newInfo.getResult());
                                }
                            }
                        } else {//没数据了
                            // An empty later page only marks the list as ended. An empty first
                            // page replaces the list with the error view, naming the tab.
                            if (currentPage > 1) {
                                recyclerView.setNoMore(true);
                            } else {
                                loadingUtil.showError(String.format
                                        (getString(R.string.no_data_tip), tabName));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or handling failure shows the exception message in the error
                        // view, whatever the page.
                        loadingUtil.showError(e.getMessage());
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Kept so that a refresh event can dispose this request.
                    requestDisposable = disposable;
                    if (!isLoadingMore) {
                        loadingUtil.showLoadingView();
                        Logger.info(logTag, "recommendLoadingAndErrorUtil.showLoadingView();");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.info(logTag, "getFeedsTabCMSAppColumnListPostRawRequest error = " + e.getMessage());
                    //网络请求异常
                    if (currentPage > 1) {
                        // On a later page, the footer's loading state ends and the items already
                        // loaded stay on screen.
                        recyclerView.refreshComplete(pageSize);
                    } else {
                        loadingUtil.showError(e.getMessage());
                    }
                }

                @Override
                public void onComplete() {
                    // Not reached after onError, so an error keeps the error view instead of
                    // hiding the loading view here.
                    loadingUtil.hideLoadingView();
                }
            });

        } else {
            // No request is made offline; the error view shows the no-network text.
            loadingUtil.showError(getString(R.string.home_load_no_net));
        }

    }


    /**
     * A fresh adapter is built for the first page. Fewer than 20 items means no further page; for
     * example, 15 items set no-more.
     */
    private void setFirstPageData(List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> list) {
        adapter = new NewsAdapter(list);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        currentPage += 2;
        recyclerView.setNoMore(list.size() < 20);
    }


    private void appendPageData(List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> data) {
        // The wrapper is notified because it is the adapter the list holds. refreshComplete ends
        // the footer's loading state, and currentPage then moves on by one, for example from 3 to
        // 4.
        adapter.addItems(data);
        wrapperAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete(data.size());
        currentPage++;
        // A page shorter than the requested 10 is taken as the last one.
        if (data.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        Logger.info(logTag, "onLoadMore loadMoreRefresh  currentPage=" + currentPage);
    }

    private void refreshData(List<FeedsTabNewsInfo.FeedsTabNewsInfoItem> data) {
        // The adapter is still null if a refresh arrives before any first page loaded, so it is
        // built as in setFirstPageData; otherwise its items are replaced in place.
        if (adapter == null) {
            adapter = new NewsAdapter(data);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.setItems(data);
            wrapperAdapter.notifyDataSetChanged();
            recyclerView.refreshComplete(data.size());
        }
        // Same step from 1 to 3 as after the first load.
        currentPage += 2;
        recyclerView.setNoMore(data.size() < 20);
    }


    private void initListeners() {
        //上拉加载更多数据
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.info(logTag, "onLoadMore start");
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    isLoadingMore = true;
                    requestData();
                } else {
                    // Offline, load-more only ends the footer's loading state; no request is sent
                    // and isLoadingMore is unchanged.
                    recyclerView.refreshComplete(0);
                }
            }

        });
        //点击重试
        loadingUtil.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Logger.info(logTag, "onRetry");
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestData();
                } else {
                    // Offline, a retry only shows a toast and leaves the views as they are.
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    private void initViews() {
        container = (FrameLayout) findView(R.id.feeds_tab_news_container);
        recyclerView = (LRecyclerView) findView(R.id.home_new_news_rv);
        recyclerView.setFooterViewColor(R.color.recycler_load_bg, R.color.recycler_load_bg, android.R.color.white);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getActivity()));

        loadingUtil = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The loading and error views are stacked over the list in the same container at full
        // size.
        container.addView(loadingUtil.getLoadingView().get_view(), params);
        container.addView(loadingUtil.getErrorView().get_view(), params);
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                Logger.info(logTag, "placeholder scroll onScrollUp");
            }

            @Override
            public void onScrollStateChanged(int state) {
                Logger.info(logTag, "placeholder scroll state = " + state);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                // When a scroll callback reports no vertical movement, a ScrollEvent with
                // canScroll false is posted under "switch_scroll".
                if (dy == 0) {
                    Logger.info(logTag, "placeholder scroll setNestedScrollingEnabled = true");
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.setCanScroll(false);
                    EventBus.getDefault().post(scrollEvent, "switch_scroll");
                }
            }

            @Override
            public void onScrollDown() {
                Logger.info(logTag, "placeholder scroll onScrollDown");
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }
}
