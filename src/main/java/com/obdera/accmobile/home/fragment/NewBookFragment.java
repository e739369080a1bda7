/*
 * Shows a paged list of books for one second-level subject tab. Loading starts when the fragment
 * first becomes visible (lazyLoad), on load-more and on retry. requestCurrentPage turns
 * currentPage into an index range, and loadBooks builds the request and its callback. That
 * callback then picks showBooks for the first page, appendBooks for later pages or refreshBooks
 * after a pull refresh. currentPage, refreshing and loadingMore are shared by the listeners, the
 * refresh event handler and the request callback. A HomeRefreshEvent for this fragment's
 * first-level tab resets paging and reloads, but only while the fragment is visible.
 */
package com.obdera.accmobile.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.ui.LazyFragment;
import com.obdera.accmobile.ebook.entity.SubjectBooks;
import com.obdera.accmobile.ebook.net.api.EbookApiType;
import com.obdera.accmobile.ebook.net.request.BookListRequestFactory;
import com.obdera.accmobile.home.adapter.BookListAdapter;
import com.obdera.accmobile.home.entity.HomeRefreshEvent;
import com.obdera.accmobile.home.entity.ScrollEvent;
import com.obdera.accmobile.home.utils.LoadStateHelper;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter T only flows into BuildCallback and BookListRequestFactory; newInstance
 * creates the fragment as a raw type.
 */
public class NewBookFragment<T> extends LazyFragment {

    private final String TAG = "HomeNewBookFragment";

    private LRecyclerView recyclerView;
    private FrameLayout container;

    /**
     * Every row currently shown; the callback uses its emptiness to choose between the full-screen
     * no-data error and ending the footer with setNoMore.
     */
    ArrayList<SubjectBooks.BookListInfoBean> bookList;

    /**
     * Inserted into the no-data message through String.format when a request returns nothing and
     * no rows are shown.
     */
    private String tabName;
    //一级tabID
    private int tabId;
    //当前选中的二级tabID
    private String eduSubjectId;

    private LoadStateHelper statusHelper;
    //页码
    private int currentPage = 1;
    /**
     * Set by requestCurrentPage, 20 for the first request and 10 afterwards; elsewhere it is only
     * logged.
     */
    private int pageSize;
    //是否当前可见
    private boolean visibleToUser = false;
    //是否刷新
    private boolean refreshing = false;

    private BookListAdapter adapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * 是否在加载更多
     */
    private boolean loadingMore = false;
    /**
     * The most recent list request, so a refresh can drop a response that is still pending.
     */
    private BookListRequestFactory<T> mRequestFactory;

    /**
     * The list exists from construction, so callbacks and the refresh handler can call size()
     * before any response arrives.
     */
    public NewBookFragment() {
        bookList = new ArrayList<>();
    }

    public static NewBookFragment newInstance(Bundle bundle) {
        NewBookFragment fragment = new NewBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 请求图书列表
     */
    private void loadBooks(int startIndex, int endIndex) {

        Logger.info(TAG, "get start = " + startIndex + " --- " + endIndex);

        // Without a network no request is sent and only the error view is shown.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            statusHelper.showError(getString(R.string.home_load_no_net));
        } else {
            if (!loadingMore) {
                statusHelper.showLoadingView();
            }
            try {
                // categoryId is only logged; the request sends a fixed "0" as categoryID.
                String categoryId = AppPreferences.getInstance2().getTutorshipCourseSecCategoryId();
                String courseEduId = AppPreferences.getInstance2().getTutorshipCourseEduId();

                // Each call replaces mRequestFactory, so the refresh handler can detach the
                // callback of the latest request.
                mRequestFactory = new BookListRequestFactory<>(EbookApiType.GETSUBJECTBOOKS, new BuildCallback<T>() {
                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {

                        Logger.info(TAG, "callback");
                        // Only the first SubjectBooks of the returned list is used.
                        ArrayList<SubjectBooks> subjectBookses = (ArrayList<SubjectBooks>) buildResult.getData();
                        // Empty response: with no rows shown yet the tab-named no-data error
                        // appears, otherwise the list is marked as ended; the null-entry and
                        // bad-code checks below do the same.
                        if (subjectBookses == null || subjectBookses.size() <= 0) {
                            if (bookList.size() == 0) {
                                statusHelper.showError(String.format(getString(R.string.no_data_tip), tabName));
                            } else {
                                recyclerView.setNoMore(true);
                            }
                            return;
                        }
                        Logger.info(TAG, "subjectBookses.size() = " + subjectBookses.size());
                        SubjectBooks subjectBooks = subjectBookses.get(0);
                        if (subjectBooks == null) {
                            if (bookList.size() == 0) {
                                statusHelper.showError(String.format(getString(R.string.no_data_tip), tabName));
                            } else {
                                recyclerView.setNoMore(true);
                            }
                            return;
                        }
                        int code = subjectBooks.getCode();
                        Logger.info(TAG, subjectBooks.getMsg());
                        // Any code other than 1 is treated as no data, with the same
                        // no-data-or-no-more choice.
                        if (code != 1) {
                            if (bookList.size() == 0) {
                                statusHelper.showError(String.format(getString(R.string.no_data_tip), tabName));
                            } else {
                                recyclerView.setNoMore(true);
                            }
                            return;
                        }
                        ArrayList<SubjectBooks.BookListInfoBean> bookListInfoBeen = (ArrayList<SubjectBooks.BookListInfoBean>) subjectBooks.getBookListInfo();
                        if (bookListInfoBeen != null && bookListInfoBeen.size() > 0) {
                            Logger.info(TAG, "getFreeVideo freeVideos size =" + bookListInfoBeen.size());
                            statusHelper.hideLoadingView();
                            // A pending refresh takes precedence over the page number, and the
                            // flag is cleared first so the next load-more goes through
                            // appendBooks.
                            if (refreshing) {
                                refreshing = false;
                                refreshBooks(bookListInfoBeen);
                                return;
                            }
                            // currentPage is 1 only until the first page succeeds, after which
                            // showBooks or refreshBooks raises it to 3.
                            if (currentPage != 1) {
                                appendBooks(bookListInfoBeen);
                            } else {
                                showBooks(bookListInfoBeen);
                            }
                        } else {
                            // A success code with an empty list ends paging on later pages and
                            // shows the no-data error on the first.
                            if (currentPage > 1) {
                                recyclerView.setNoMore(true);
                            } else {
                                statusHelper.showError(String.format(getString(R.string.no_data_tip), tabName));
                            }
                        }
                    }
                });
                // Parameters must be added after the factory is built and before start();
                // eduSubjectId is an empty string for the leading "all" tab.
                mRequestFactory.getRequest().addParam("courseEduID", courseEduId);
                mRequestFactory.getRequest().addParam("categoryID", "0");
                mRequestFactory.getRequest().addParam("eduSubjectID", eduSubjectId);
                mRequestFactory.getRequest().addParam("startIndex", startIndex + "");
                mRequestFactory.getRequest().addParam("endIndex", endIndex + "");
                Logger.info(TAG, "get bookListInfoBeen before eduSubjectId = " + eduSubjectId);
                Logger.info(TAG, "get bookListInfoBeen before courseEduID = " + courseEduId);
                Logger.info(TAG, "get bookListInfoBeen before categoryID = " + categoryId);
                Logger.info(TAG, "get bookListInfoBeen before pageSize = " + pageSize);

                mRequestFactory.start();
            } catch (Exception e) {
                e.printStackTrace();
                statusHelper.showError(e.getMessage());
                Logger.error(TAG, "error get bookListInfoBeen e = " + e.getMessage());
            }
        }

    }


    /**
     * Replaces all rows and creates fresh adapters. For example, 20 rows move currentPage from 1
     * to 3 and keep load-more on, while 15 rows switch it off.
     */
    private void showBooks(ArrayList<SubjectBooks.BookListInfoBean> bookListInfoBeen) {
        if (bookList.size() != 0) {
            bookList.clear();
        }
        bookList.addAll(bookListInfoBeen);
        adapter = new BookListAdapter(bookList);
        lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerAdapter);
        //首次加载20条，相当于两页
        currentPage = currentPage + 2;
        if (bookListInfoBeen.size() < 20) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
    }

    /**
     * Adds a later page to both bookList and the adapter, and refreshComplete ends the footer's
     * loading state. For example, 10 rows on page 3 move currentPage to 4 and keep load-more on,
     * while 7 rows end paging.
     */
    private void appendBooks(ArrayList<SubjectBooks.BookListInfoBean> bookListInfoBeen) {
        Logger.info(TAG, "result size=" + bookListInfoBeen.size());
        bookList.addAll(bookListInfoBeen);
        Logger.info(TAG, "allBookList size=" + bookList.size());
        adapter.addBooks(bookListInfoBeen);
        lRecyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete(bookListInfoBeen.size());
        currentPage = currentPage + 1;
        if (bookListInfoBeen.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        Logger.info(TAG, "onLoadMore loadMoreRefresh  currentPage=" + currentPage);
    }


    /**
     * Runs after the refresh handler has reset currentPage to 1, so it leaves currentPage at 3,
     * like showBooks; it reuses the existing adapter when there is one.
     */
    private void refreshBooks(ArrayList<SubjectBooks.BookListInfoBean> bookListInfoBeen) {
        if (bookList.size() != 0) {
            bookList.clear();
        }
        bookList.addAll(bookListInfoBeen);
        //如果adapter为空，则初始化，否则更新
        if (adapter == null) {
            adapter = new BookListAdapter(bookListInfoBeen);
            lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(lRecyclerAdapter);
        } else {
            adapter.setBooks(bookListInfoBeen);
            lRecyclerAdapter.notifyDataSetChanged();
            recyclerView.refreshComplete(bookListInfoBeen.size());
        }
        if (bookListInfoBeen.size() < 20) {
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
        }
        currentPage = currentPage + 2;
    }


    /**
     * Maps currentPage to an index range: page 1 asks for 0 to 20, page 3 for 21 to 30 and page 4
     * for 31 to 40.
     */
    private void requestCurrentPage() {
        int startIndex;
        int endIndex;
        if (currentPage == 1) {
            pageSize = 20;
            startIndex = 0;
            endIndex = pageSize;
        } else {
            pageSize = 10;
            // Example: currentPage 3 gives (3-1)*10+1 = 21 and 3*10 = 30.
            startIndex = (currentPage - 1) * pageSize + 1;
            endIndex = currentPage * pageSize;
        }
        loadBooks(startIndex, endIndex);
    }

    private void bindListeners() {
        // Load-more always requests currentPage, which the previous successful response has
        // already advanced.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Logger.info(TAG, "onLoadMore start");
                // With no network the load-more call only ends the footer's loading state. Only the
                // retry button shows a toast.
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    recyclerView.refreshComplete(0);
                    return;
                }
                //标记正在加载更多
                loadingMore = true;
                requestCurrentPage();
            }
        });
        // Retry requests the same page again, so a failed first load repeats the 20-row request.
        statusHelper.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (NetworkUtil.isNetworkAvailable(getActivity())) {
                    requestCurrentPage();
                } else {
                    ToastUtil.showShort(getActivity(), getString(R.string.home_no_net_retry_tip));
                }
            }
        });
    }

    /**
     * The loading and error views are added full-size into the container, on top of the list.
     */
    private void initViews() {
        recyclerView = (LRecyclerView) findView(R.id.home_new_book_rv);
        recyclerView.setFooterViewColor(R.color.recycler_load_bg, R.color.recycler_load_bg, android.R.color.white);
        container = (FrameLayout) findView(R.id.home_new_book_container);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        statusHelper = new LoadStateHelper(getActivity());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(statusHelper.getLoadingView().get_view(), layoutParams);
        container.addView(statusHelper.getErrorView().get_view(), layoutParams);

        //纵向滑动距离为0时通知外层不可滚动
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {
                Logger.info(TAG, "placeholder scroll onScrollUp");
            }

            @Override
            public void onScrollDown() {
                Logger.info(TAG, "placeholder scroll onScrollDown");
            }

            @Override
            public void onScrollStateChanged(int state) {
                Logger.info(TAG, "placeholder scroll state = " + state);
            }

            @Override
            public void onScrolled(int dx, int dy) {
                // A zero vertical delta posts a ScrollEvent with canScroll false under the
                // "switch_scroll" tag.
                if (dy == 0) {
                    Logger.info(TAG, "placeholder scroll setNestedScrollingEnabled = " + true);
                    ScrollEvent scrollEvent = new ScrollEvent();
                    scrollEvent.setCanScroll(false);
                    EventBus.getDefault().post(scrollEvent, "switch_scroll");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_new_feeds_tab_book;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        initViews();
        bindListeners();
    }

    @Override
    protected void lazyLoad() {
        // The first request happens only when the lazy base class calls this.
        requestCurrentPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            eduSubjectId = bundle.getString("eduSubjectId");
            tabId = bundle.getInt("tabId");
            tabName = bundle.getString("tabName");
            Logger.info(TAG, "onCreateView eduSubjectId = " + eduSubjectId);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "feeds_refresh_tag")
    public void onEventMainThread(HomeRefreshEvent event) {
        if (recyclerView == null) {
            return;
        }
        if (!visibleToUser) {
            return;
        }
        Logger.info(TAG, "pull refresh feedsFirstTabID = " + tabId);
        if (event == null) {
            return;
        }
        if (tabId != event.getFirstTabID()) {
            return;
        }
        Logger.info(TAG, "pull refresh event id = " + event.getFirstTabID());
        if (mRequestFactory != null) {
            // Detaching the old callback keeps a late response from an earlier request from
            // reaching the reset state.
            mRequestFactory.setCallback(null);
        }
        currentPage = 1;
        refreshing = true;
        loadingMore = false;
        if (bookList.size() != 0) {
            bookList.clear();
        }
        requestCurrentPage();
        // Scrolls back to the top at once, while the new first page is still loading.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }
}
