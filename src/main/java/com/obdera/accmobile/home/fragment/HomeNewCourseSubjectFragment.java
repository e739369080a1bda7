/*
 * Shows a paged two-column grid of course products for one subject inside a top-level home tab.
 * onCreate reads tab id, subject id and tab name from the arguments, and onInitView builds the
 * views, binds listeners and sends the first request at once. requestSubjects asks HomeClient for
 * page currentPage and routes the parsed Gson reply to showFirstPage, refreshPage or appendPage
 * depending on currentPage and refreshPending, each of which advances currentPage. Load-more, the
 * retry button and "feeds_refresh_tag" bus events all go through requestSubjects; the bus refresh
 * disposes the last request and resets paging to page 1.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.DisposableBaseFragment;
import com.obdera.accmobile.home.adapter.FeedsCourseAdapter;
import com.obdera.accmobile.home.client.HomeClient;
import com.obdera.accmobile.home.entity.FeedsTabCourseSubjectInfo;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.baseui.widget.DLGridLayoutManager;
import com.obdera.common.GsonHelper;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Built by HomeNewCourseFragment through newInstance, one instance per subject tab.
 */
public class HomeNewCourseSubjectFragment extends DisposableBaseFragment {

    /**
     * Top-level tab id from the arguments, compared with refresh events so only pages under the
     * refreshed tab reload.
     */
    private int tabId;
    /**
     * Subject id as a string, sent with every list request; for the parent's "all" page it is "0".
     */
    private String eduSubjectId;
    /**
     * 当前所在页数
     */
    private int currentPage = 1;
    /**
     * 单次请求加载数量
     */
    private int pageSize;
    /**
     * Grid list with a load-more footer, wrapped by recyclerAdapter.
     */
    private LRecyclerView recyclerView;
    private FeedsCourseAdapter subjectAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    private FrameLayout container;
    /**
     * 加载提示布局
     */
    private LoadStateHelper placeholderLayout;
    private String tabName;

    /**
     * 日志tag
     */
    private String logTag = "HomeNewCourseSubjectFragment";

    /**
     * 当前fragment是否可见
     */
    private boolean fragmentVisible = false;


    /**
     * Replaces any adapter with a new one over the first page. The first request asks for 20
     * items, twice the later page size of 10, so the counter moves from 1 to 3 and the next
     * load-more asks for page 3.
     */
    private void showFirstPage(List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items) {
        subjectAdapter = new FeedsCourseAdapter(
                1, "", items);
        recyclerAdapter = new LRecyclerViewAdapter(subjectAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        currentPage = currentPage + 2;
    }

    /**
     * The bundle is expected to hold "tabId", "eduSubjectId" and "tabName", which onCreate reads
     * back.
     */
    public static HomeNewCourseSubjectFragment newInstance(Bundle bundle) {
        HomeNewCourseSubjectFragment fragment = new HomeNewCourseSubjectFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载更多
     */
    private void appendPage(List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items) {
        // Needs subjectAdapter to exist, which showFirstPage or refreshPage must have set up; it
        // only runs for pages after the first.
        subjectAdapter.addItems(items);
        recyclerAdapter.notifyDataSetChanged();
        //通知adapter数据更新
        recyclerView.refreshComplete(items.size());
        currentPage = currentPage + 1;
        // A page shorter than the load-more size of 10 counts as the last one: 7 items turn the
        // footer to no-more, exactly 10 keep load-more on.
        if (items.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        Logger.log(logTag, "onLoadMore loadMoreRefresh  currentPage=" + currentPage);
    }

    /**
     * 刷新
     */
    private void refreshPage(List<FeedsTabCourseSubjectInfo.FeedsTabCourseSubjectItem> items) {
        // Builds the adapter if no first page had arrived, else swaps the items in place. Like
        // showFirstPage it moves the counter from 1 to 3, and it re-enables load-more in case an
        // earlier short page turned it off.
        if (subjectAdapter == null) {
            subjectAdapter = new FeedsCourseAdapter(
                    1, "", items);
            recyclerAdapter = new LRecyclerViewAdapter(subjectAdapter);
            recyclerView.setAdapter(recyclerAdapter);
        } else {
            subjectAdapter.setItems(items);
            recyclerAdapter.notifyDataSetChanged();
            //通知adapter数据更新
            recyclerView.refreshComplete(items.size());
        }
        currentPage =  currentPage + 2;
        recyclerView.setNoMore(false);
     }

    /**
     * Set by the bus refresh and cleared when its first page arrives, so that page goes to
     * refreshPage instead of building a fresh adapter.
     */
    private boolean refreshPending = false;
    /**
     * Set when a load-more starts; while true onSubscribe skips the full loading overlay. It is
     * cleared only by the bus refresh.
     */
    private boolean loadingMore = false;
    /**
     * The most recent list request, so a refresh can drop a response that is still pending.
     */
    private Disposable requestDisposable;

    private void requestSubjects() {
        Logger.log(logTag, "HomeNewCourseSubjectFragment handleMessage eduSubjectId = " + eduSubjectId);

        if (NetworkUtil.isNetworkAvailable(getActivity())) {
            // Page 1 asks for 20 items and any later page for 10; the size is kept in a field so
            // onError can pass it to refreshComplete.
            pageSize = currentPage == 1 ? 20 : 10;
            String eduId = AppPreferences.getInstance2().getTutorshipCourseEduId();
            // Sends subject id, page, page size and the stored edu id; the other numeric arguments
            // are the same on every call.
            HomeClient.getInstance().loadProductList(eduSubjectId, currentPage, pageSize, eduId, 0, 1, 0, 0,
                    new Observer() {
                        @Override
                        public void onNext(Object o) {
                            String result = (String) o;
                            Logger.log(logTag, "getFeedsTabCourseSubjectPostRawRequest result = " + result);
                            try {
                                FeedsTabCourseSubjectInfo feedsTabCourseSubjectInfo = GsonHelper.getInstance().fromJson(FeedsTabCourseSubjectInfo.class, result);
                                // A missing result ends paging on later pages, but on page 1 shows
                                // the no-data message formatted with tabName.
                                if (feedsTabCourseSubjectInfo == null || feedsTabCourseSubjectInfo.getResult() == null) {
                                    if (currentPage > 1) {
                                        recyclerView.setNoMore(true);
                                    } else {
                                        placeholderLayout.showError(String.format(getString(R.string.no_data_tip), tabName));
                                    }
                                    return;
                                }
                                // Only page 1 can take the refresh or first-page path; any later
                                // page is appended.
                                if (feedsTabCourseSubjectInfo.getResult().size() > 0) {
                                    if (currentPage == 1) {
                                        if (refreshPending) {
                                            refreshPending = false;
                                            refreshPage(feedsTabCourseSubjectInfo.getResult());
                                        } else {
                                            showFirstPage(feedsTabCourseSubjectInfo.getResult());
                                        }
                                    }
                                    else {
                                        appendPage(feedsTabCourseSubjectInfo.getResult());
                                    }
                                } else {
                                    // An empty list is handled like a missing one.
                                    if (currentPage > 1) {
                                        recyclerView.setNoMore(true);
                                    } else {
                                        placeholderLayout.showError(String.format(getString(R.string.no_data_tip), tabName));
                                    }
                                }
                            } catch (Exception e) {
                                // A parse exception shows its message in the overlay whatever the
                                // page.
                                e.printStackTrace();
                                placeholderLayout.showError(e.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.log(logTag, "getFeedsTabCourseSubjectPostRawRequest error = " + throwable.getMessage());
                            // A failed load-more only finishes the footer so the list stays
                            // visible; on page 1 the overlay shows the message.
                            if (currentPage > 1) {
                                recyclerView.refreshComplete(pageSize);
                            } else {
                                placeholderLayout.showError(throwable.getMessage());
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Stored so a later bus refresh can dispose this request.
                            requestDisposable = d;
                            if (!loadingMore) {
                                placeholderLayout.showLoadingView();
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Any completed request removes the loading overlay.
                            placeholderLayout.hideLoadingView();
                        }
                    });
        } else {
            placeholderLayout.showError(getString(R.string.home_load_no_net));
        }

    }

    private void bindListeners() {
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Logger.log(logTag, "onLoadMore start");
                // Without network the footer is finished with zero items and no request is sent.
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    loadingMore = true;
                    requestSubjects();
                } else {
                    recyclerView.refreshComplete(0);
                }
            }
        });
        // Retry resends with the current page and flags unchanged; without network it only shows a
        // toast.
        placeholderLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestSubjects();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    /**
     * Views are looked up in the layout set by onInitView; the grid has two columns and the error
     * overlay, added last, draws over the loading one.
     */
    private void findViews() {
        recyclerView = (LRecyclerView) findView(R.id.home_new_course_subject_rv);
        recyclerView.setFooterViewColor(R.color.recycler_load_bg, R.color.recycler_load_bg, android.R.color.white);
        container = (FrameLayout) findView(R.id.feeds_tab_course_subject_container);
        recyclerView.setLayoutManager(new DLGridLayoutManager(getContext(), 2));
        placeholderLayout = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(placeholderLayout.getLoadingView().get_view(), params);
        container.addView(placeholderLayout.getErrorView().get_view(), params);
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                Logger.log(logTag, "placeholder scroll onScrollUp");
            }

            @Override
            public void onScrollDown() {
                Logger.log(logTag, "placeholder scroll onScrollDown");
            }

            @Override
            public void onScrollStateChanged(int state) {
                Logger.log(logTag, "placeholder scroll state = " + state);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                // A scroll callback with no vertical movement posts a ScrollEvent with canScroll
                // false under "switch_scroll"; the other callbacks only log.
                if (dy == 0) {
                    Logger.log(logTag, "placeholder scroll setNestedScrollingEnabled = true");
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.setCanScroll(false);
                    EventBus.getDefault().post(scrollEvent, "switch_scroll");
                }
            }
        });
    }

    /**
     * The content layout must be set before findViews looks up views, and bindListeners needs the
     * placeholder that findViews creates; the first request goes out last, once the overlays
     * exist.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_home_new_feeds_tab_course_subject);
        hideLoading();
        EventBus.getDefault().register(this);
        findViews();
        bindListeners();
        requestSubjects();
    }

    /**
     * With no argument bundle the ids and name stay at their defaults: 0 for tabId and null for
     * the strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabId = arguments.getInt("tabId");
            eduSubjectId = arguments.getString("eduSubjectId");
            tabName = arguments.getString("tabName");
        }
    }

    /**
     * Pairs with the register call in onInitView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing before views exist, while hidden, or for another top-level tab. Otherwise it
     * stops the last request's reply from landing after the reset, returns to page 1 with
     * refreshPending set, clears loadingMore so the overlay shows, sends the request and scrolls
     * to the top.
     */
    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(HomeRefreshEvent event) {
        if (recyclerView == null) {
            return;
        }
        if (!fragmentVisible) {
            return;
        }

        if (event == null) {
            return;
        }
        if (tabId == event.getFirstTabID()) {
            Logger.log(logTag, "pull refresh event id = " + event.getFirstTabID());
            if (requestDisposable != null) {
                requestDisposable.dispose();
            }
            currentPage = 1;
            refreshPending = true;
            loadingMore = false;
            requestSubjects();
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Only writer of fragmentVisible, which gates the refresh handler.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fragmentVisible = isVisibleToUser;
    }
}
