/*
 * Shows free videos in a vertical list built from MySubjectRequest calls with explicit start and
 * end indexes, and switches between a loading view, an error view and the list. lazyLoad, the
 * load-more listener, the retry button and a matching HomeRefreshEvent all go through
 * loadNextPage. loadNextPage turns currentPage into an index range and hands it to
 * requestFreeVideos. The BuildCallback sends each non-empty reply to bindFirstPage, appendPage or
 * refreshPage, chosen by currentPage and the refreshing flag, so those fields are shared by the
 * event handler, the listeners and the callback. initView must run before any request, because it
 * creates recyclerView and loadingUtil.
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
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.accmobile.coursenew.request.MySubjectRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.home.adapter.FreeVideoAdapter;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Home feeds tab that lists free videos with paging.
 */
public class FreeVideoFragment extends LazyFragment {
    private int secCmsId;
    private LRecyclerViewAdapter wrapperAdapter;
    private int pageSize;
    private boolean refreshing = false;
    private FreeVideoAdapter adapter;
    private int tabId;
    /**
     * Page counter behind the index range: 1 for the first 20 items, then 3, 4 and so on for pages
     * of 10.
     */
    private int currentPage = 1;
    /**
     * While true, requestFreeVideos skips the full-screen loading view. It is set by load more and
     * cleared by a refresh.
     */
    private boolean loadingMore = false;
    private String tabName;
    private LoadStateHelper loadingUtil;
    /**
     * The latest request, kept so that a refresh can detach its callback.
     */
    private MySubjectRequest videoRequest;
    /**
     * Parameter set taken from CourseApiType.FREE_VIDEO_LIST. Each request calls addParam on it
     * for its indexes, course ID and filters.
     */
    private RequestParams request;
    /**
     * List from the latest reply, also passed on to the binding methods.
     */
    private List<FreeVideo> videos;
    private LRecyclerView recyclerView;
    private FrameLayout container;
    private String TAG = "HomeNewFreeVideoFragment";
    private boolean userVisible = false;

    public FreeVideoFragment() {
    }

    public static FreeVideoFragment newInstance(Bundle bundle) {
        FreeVideoFragment freeVideoFragment = new FreeVideoFragment();
        freeVideoFragment.setArguments(bundle);
        return freeVideoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_feeds_tab_free_video;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        loadNextPage();
    }

    /**
     * Arguments are read here, before initView, so tabId is set when refresh events arrive.
     * Missing keys leave the ints at 0 and tabName null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            secCmsId = bundle.getInt("secCmsID");
            tabId = bundle.getInt("tabId");
            tabName = bundle.getString("tabName");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so events stop once the views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(HomeRefreshEvent event) {
        // Acts only when the views exist and the tab is visible; the tabId check then drops events
        // meant for other tabs.
        if (recyclerView != null && userVisible) {
            Logger.info(TAG, "pull refresh feedsFirstTabID = " + tabId);
            if (event != null) {
                if (tabId == event.getFirstTabID()) {
                    Logger.info(TAG, "pull refresh event id = " + event.getFirstTabID());
                    // Drops a pending request's reply, so it is not taken as the refreshed page.
                    if (videoRequest != null) {
                        videoRequest.setCallback(null);
                    }
                    // Back to page 1. refreshing sends the reply to refreshPage, and clearing
                    // loadingMore brings back the loading view.
                    currentPage = 1;
                    refreshing = true;
                    loadingMore = false;
                    loadNextPage();
                    // Scrolls to the top at once, before the reply arrives.
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    private void loadNextPage() {
        int start, end;
        // Page 1 gives start 0 and end 20. Page 3 gives start 21 and end 30, and page 4 gives
        // start 31 and end 40.
        if (currentPage == 1) {
            pageSize = 20;
            start = 0;
            end = pageSize;
        } else {
            pageSize = 10;
            start = (currentPage - 1) * pageSize + 1;
            end = currentPage * pageSize;
        }

        requestFreeVideos(start, end);
    }

    private void requestFreeVideos(int start, int end) {
        // Without network nothing is sent, and the error view shows the no-network text, also
        // during load more.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            if (!loadingMore) {
                loadingUtil.showLoadingView();
            }
            Logger.info(TAG, "into getFreeVideo start = " + start + "  end = " + end);
            request = CourseApiType.FREE_VIDEO_LIST;
            request.addParam("startIndex", start + "");
            request.addParam("endIndex", end + "");
            request.addParam("courseID", AppPreferences.getInstance2().getTutorshipCourseEduId());
            // Teacher and year filters are sent as empty strings.
            request.addParam("teacherID", "");
            request.addParam("year", "");
            videoRequest = new MySubjectRequest(request, new BuildCallback() {
                @Override
                public void buildDataCallBack(BuildResult buildResult) {
                    // The build result data is cast to a list of FreeVideo. A null or empty list
                    // counts as no data.
                    videos = (List<FreeVideo>) buildResult.getData();
                    if (videos != null && videos.size() > 0) {
                        Logger.info(TAG, "getFreeVideo freeVideos size =" + videos.size());
                        // The loading view is hidden here only for a non-empty reply.
                        loadingUtil.hideLoadingView();
                        // A page above 1 appends. Page 1 after a refresh replaces the items. Page
                        // 1 otherwise builds the adapter.
                        if (currentPage != 1) {
                            appendPage(videos);
                        } else {
                            if (refreshing) {
                                refreshing = false;
                                refreshPage(videos);
                            } else {
                                bindFirstPage(videos);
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
                }
            });
            // Sends the request; the callback above handles the reply.
            videoRequest.start();
        } else {
            loadingUtil.showError(getString(R.string.home_load_no_net));
        }
    }

    private void bindFirstPage(List<FreeVideo> list) {
        // Replaces any earlier adapter with one holding the first page.
        adapter = new FreeVideoAdapter(list);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(wrapperAdapter);
        // the first request fetched 20 items, i.e. two pages of 10
        currentPage = currentPage + 2;
    }

    private void appendPage(List<FreeVideo> list) {
        // Adds to the existing adapter, so bindFirstPage or refreshPage must have run first.
        adapter.addItems(list);
        wrapperAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete(list.size());
        currentPage = currentPage + 1;
        // A short page ends paging: 7 videos sets no-more, while 10 keeps load more open.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        Logger.info(TAG, "onLoadMore loadMoreRefresh  currentPage=" + currentPage);
    }

    private void refreshPage(List<FreeVideo> list) {
        // Null when a refresh reply arrives before any first page was bound, for example after a
        // failed first load.
        if (adapter == null) {
            adapter = new FreeVideoAdapter(list);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            adapter.setItems(list);
            wrapperAdapter.notifyDataSetChanged();
            recyclerView.refreshComplete(list.size());
        }
        // From page 1 this gives 3, so the next load more asks for start 21 and end 30.
        // setNoMore(false) reopens load more.
        currentPage = currentPage + 2;
        recyclerView.setNoMore(false);
    }

    private void bindListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.info(TAG, "onLoadMore start");
                // Without network the footer is closed with 0 items and no request is sent.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadingMore = true;
                    loadNextPage();
                } else {
                    recyclerView.refreshComplete(0);
                }
            }
        });
        loadingUtil.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                // Retry reloads the range for the current currentPage, so after a failed first
                // load it asks for 0 to 20 again.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadNextPage();
                } else {
                    ToastUtil.showShort((Context) getActivity(), (CharSequence) getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.home_new_free_video_rv);
        recyclerView.setFooterViewColor(R.color.recycler_load_bg, R.color.recycler_load_bg, android.R.color.white);
        // Single-column vertical list.
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        container = (FrameLayout) findView(R.id.home_new_free_video_container);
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
