/*
 * Lists news items in a pull-to-refresh, load-more list, either for a column passed as the
 * "columnBean" extra or, when that extra is absent, for the user's collected items. prepare reads
 * the extras and sets the title, and loadData picks one of four request paths from columnBean and
 * the "viewType" extra. Each path checks connectivity, sends the current page window, and in its
 * callback merges results into the shared inforList, clears the isRefreshing/isLoadingMore flags
 * and calls refreshAdapter. The refresh and load-more listeners set a flag and move the window
 * before calling loadData again, and an item click records the read and opens the detail screen.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.NewsListAdapter;
import com.obdera.accmobile.home.entity.ColunmBean;
import com.obdera.accmobile.home.entity.InforBean;
import com.obdera.accmobile.home.tabfactory.CourseTabFactory;
import com.obdera.accmobile.home.tabfactory.FreeQuestionTabFactory;
import com.obdera.accmobile.home.forum.HomeUrlType;
import com.obdera.accmobile.message.request.api.MessageApi;
import com.obdera.accmobile.message.request.task.MessageRequestTask;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class InforProtogenesisActivity<S> extends BaseModelActivity {
    /**
     * Passed into requestInforList, which builds a factory when the one passed is null; the
     * factory built there is stored only in that method's parameter.
     */
    protected FreeQuestionTabFactory<S> newsContentRequest;
    protected CourseTabFactory specMessageRequest;
    protected CourseTabFactory disMessageListRequest;
    private LRecyclerView listView;
    private NewsListAdapter inforAdapter;
    private LRecyclerViewAdapter listAdapterWrapper = null;
    /**
     * Set by the list listeners before loadData and cleared in the callbacks or endFailedLoad;
     * while either is set, showLoading is skipped.
     */
    private boolean isRefreshing, isLoadingMore;
    private MessageRequestTask<S> collectionRequest;
    private CourseTabFactory insertRecordRequest;

    /**
     * Together these are the item window sent with each request: pageIndex as the start bound and
     * pageSize as the end bound. Refresh resets them to 1 and 10; each load-more adds 10 to both,
     * so 1..10 becomes 11..20.
     */
    private int pageSize = 10;
    private int pageIndex = 1;
    private ColunmBean columnBean;
    /**
     * The one list the adapter shows; a refresh clears it only when a non-empty result arrives, so
     * old items stay visible until they are replaced.
     */
    private List<InforBean> inforList = new ArrayList<InforBean>();
    /**
     * Defaults to 3 when the extra is absent, which loadData sends to requestDisMessageList.
     */
    private int viewType;

    private void requestSpecMessage(ColunmBean channelIDnew) {

        requestInforList(specMessageRequest, HomeUrlType.GET_SPEC_MESSAGE,
                channelIDnew);
    }

    /**
     * Greys the tapped title, stores the read mark in preferences and on the bean, reports the
     * view, then opens InfoH5DetailNewAcitivty with the bean as the "inforBean" extra. A null bean
     * does nothing.
     */
    private void openInforDetail(InforBean inforBean, TextView text_haveRead) {
        if (inforBean != null) {
            text_haveRead.setTextColor(InforProtogenesisActivity.this
                    .getResources().getColor(R.color.text_black3_color));
            AppPreferences.getInstance2().markNewsRead(inforBean.getNewsID());
            // Created on first use and reused; its callback ignores the result.
            if (insertRecordRequest == null) {
                insertRecordRequest = new CourseTabFactory<>(
                        HomeUrlType.INSERT_RECORD_GLANCE, new BuildCallback() {

                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {

                    }
                }, 1);
            }
            insertRecordRequest.getRequest().addParam("newsID",
                    inforBean.getNewsID());
            insertRecordRequest.getRequest().addParam("flag",
                    inforBean.getFlag());
            // Not awaited: the detail screen opens whatever this request returns.
            insertRecordRequest.start();
            inforBean.setIsRead(true);
            Intent intent1;
            intent1 = new Intent(InforProtogenesisActivity.this,
                    InfoH5DetailNewAcitivty.class);
            intent1.putExtra("inforBean", inforBean);
            startActivity(intent1);
        }
    }

    /**
     * Shared by the spec-message and column-list paths, which differ only in the URL type.
     */
    private void requestInforList(CourseTabFactory courseTabFactory,
                                  HomeUrlType homeUrlType, final ColunmBean channelIDnew) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isRefreshing && !isLoadingMore)
                showLoading();
            if (courseTabFactory == null) {
                courseTabFactory = new CourseTabFactory<InforBean>(homeUrlType,
                        new BuildCallback() {

                    @Override
                    public void buildDataCallBack(BuildResult buildResult) {
                        hideLoading();

                        if (buildResult.getSuccess()) {
                            List<InforBean> inforbeans = buildResult
                                    .getData();
                            // A non-empty page is appended, after clearing the list if this was a
                            // refresh, and refreshComplete gets the count added. An empty page
                            // during load-more marks the list as having no more items; an empty
                            // page otherwise just ends the refresh.
                            if (inforbeans != null && inforbeans.size() > 0) {
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    inforList.clear();
                                }
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                }
                                inforList.addAll(inforbeans);
                                listView.refreshComplete(inforbeans.size());
                            } else if (isLoadingMore) {
                                isLoadingMore = false;
                                listView.setNoMore(true);
                            } else {
                                isRefreshing = false;
                                listView.refreshComplete(0);
                            }
                            refreshAdapter();
                        } else {
                            endFailedLoad();
                        }
                        // Checked after success and failure alike: with nothing to show, the
                        // bottom bar reports no items, its right action is disabled and the error
                        // view is shown.
                        if (inforList.size() == 0) {
                            bottomBar.setLeftText(getResources().getString(
                                    R.string.no_info_detail));
                            bottomBar.setRightEnabled(false);
                            showErrorView();
                        }

                    }
                });
            }
            // Note that "pageNumEnd" carries pageSize and "pageNumStart" carries pageIndex.
            courseTabFactory.getRequest().addParam("pageNumEnd", pageSize + "");
            courseTabFactory.getRequest().addParam("pageNumStart",
                    pageIndex + "");
            // channelIDnew must be non-null; loadData reaches this path only when columnBean is
            // set.
            courseTabFactory.getRequest().addParam("disID",
                    channelIDnew.getDisID());

            courseTabFactory.start();

        } else {
            // Offline with items already listed keeps them on screen and only ends the pending
            // refresh or load-more.
            if (inforList.size() == 0) {
                bottomBar.setLeftText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            endFailedLoad();

        }

    }

    /**
     * Ends a failed pull or load-more: stops the spinner, clears both flags and moves a
     * load-more window back so the same items are asked for again.
     */
    private void endFailedLoad() {
        // Example: a load-more moved the window from 1..10 to 11..20; if it fails, the window goes
        // back to 1..10, so the next load-more asks for 11..20 again.
        if (isLoadingMore) {
            pageIndex -= 10;
            pageSize -= 10;
        }
        isRefreshing = false;
        isLoadingMore = false;
        listView.refreshComplete(0);
    }

    private void requestDisMessageList(ColunmBean columnBean) {
        requestInforList(disMessageListRequest,
                HomeUrlType.GET_DIS_MESSAGE_LIST, columnBean);
    }

    /**
     * Unlike the other paths, this builds a new request on every call and replaces
     * newsContentRequest; it also sends the column's courseEduID, and casts the result data to a
     * list of InforBean.
     */
    private void requestNewsContent(final ColunmBean columnBean) {

        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isRefreshing && !isLoadingMore)
                showLoading();
            newsContentRequest = new FreeQuestionTabFactory<S>(
                    HomeUrlType.GET_NEWSCONTENT, new BuildCallback<S>() {

                @Override
                public void buildDataCallBack(
                        BuildResult<S> buildResult) {
                    hideLoading();

                    if (buildResult.getSuccess()) {
                        List<InforBean> inforbeans = (List<InforBean>) buildResult
                                .getData();
                        if (inforbeans != null && inforbeans.size() > 0) {
                            if (isRefreshing) {
                                isRefreshing = false;
                                inforList.clear();
                            }
                            if (isLoadingMore) {
                                isLoadingMore = false;
                            }
                            inforList.addAll(inforbeans);
                            listView.refreshComplete(inforbeans.size());
                        } else if (isLoadingMore) {
                            isLoadingMore = false;
                            listView.setNoMore(true);
                        } else {
                            isRefreshing = false;
                            listView.refreshComplete(0);
                        }
                        refreshAdapter();
                    } else {
                        endFailedLoad();
                    }
                    if (inforList.size() == 0) {
                        bottomBar.setLeftText(getResources().getString(
                                R.string.no_info_detail));
                        bottomBar.setRightEnabled(false);
                        showErrorView();
                    }

                }
            });
            newsContentRequest.getRequest().addParam("courseEduID",
                    columnBean.getCourseEduID()); // 请求新闻内容
            newsContentRequest.getRequest().addParam("disID",
                    columnBean.getDisID());

            // Same window as the other paths, under the names startIndex and endIndex.
            newsContentRequest.getRequest().addParam("startIndex",
                    pageIndex + ""); // 起始下标
            newsContentRequest.getRequest().addParam("endIndex",
                    pageSize + ""); // 结束下标
            newsContentRequest.start();
        } else {
            if (inforList.size() == 0) {
                bottomBar.setLeftText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            endFailedLoad();

        }
    }

    /**
     * Collected items need no column, so only the window is sent. The task is created once and
     * reused, and an empty result shows the no-favourites text instead of the no-info text.
     */
    private void requestCollectionNews() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (!isLoadingMore && !isRefreshing)
                showLoading();
            if (null == collectionRequest) {
                collectionRequest = new MessageRequestTask<S>(
                        MessageApi.MESSAGE_GET_COLLECTION_NEWS,
                        new BuildCallback<S>() {
                    @Override
                    public void buildDataCallBack(
                            BuildResult<S> buildResult) {
                        hideLoading();

                        if (buildResult.getSuccess()) {
                            List<S> list = buildResult.getData();
                            if (list != null && list.size() > 0) {
                                if (isRefreshing) {
                                    isRefreshing = false;
                                    inforList.clear();
                                }
                                if (isLoadingMore) {
                                    isLoadingMore = false;
                                }
                                // Elements arrive typed as S and are added to inforList as
                                // InforBean through an unchecked cast.
                                inforList.addAll((Collection<? extends InforBean>) list);
                                listView.refreshComplete(list.size());
                            } else if (isLoadingMore) {
                                isLoadingMore = false;
                                listView.setNoMore(true);
                            } else {
                                isRefreshing = false;
                                listView.refreshComplete(0);
                            }
                            refreshAdapter();
                        } else {
                            endFailedLoad();
                        }
                        if (inforList.size() == 0) {
                            bottomBar.setLeftText(getResources().getString(
                                    R.string.no_fav_info));
                            bottomBar.setRightEnabled(false);
                            showErrorView();
                        }
                    }
                });
            }
            collectionRequest.getRequest().addParam("pageNumStart", pageIndex + "");
            collectionRequest.getRequest().addParam("pageNumEnd", pageSize + "");

            collectionRequest.start();
        } else {
            if (inforList.size() == 0) {
                bottomBar.setLeftText(getResources().getString(R.string.no_net));
                showErrorView();
            }
            endFailedLoad();

        }
    }

    /**
     * The first call builds the adapter, its click listener and the LRecyclerViewAdapter wrapper
     * and attaches them to listView; later calls pass the same inforList again and notify the
     * adapter.
     */
    private void refreshAdapter() {
        if (inforAdapter == null) {
            inforAdapter = new NewsListAdapter();
            inforAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int position, TextView text_haveRead) {
                    // position indexes inforList directly; the guard only skips clicks while the
                    // list is empty.
                    if (inforList.size() > 0) {
                        InforBean inforBean = inforList.get(position);
                        // The page name is the column name, or the collection label when no column
                        // was given, matching the title set in prepare.
                        Map<String, String> pageMap = ZhuGeTracker.buildPageMap(
                                columnBean != null ? columnBean.getDisItemName()
                                        : "收藏的资讯", "", "", "", "", "");
                        pageMap.put("资讯标题", inforBean.getNewsTitle());
                        pageMap.put("资讯发布者", inforBean.getNewsUser());
                        pageMap.put("资讯发布时间", inforBean.getNewsUptime());
                        pageMap.put("阅读数", "");
                        pageMap.put("资讯标签", inforBean.getFlag());
                        ZhuGeTracker.trackEventWithDevice("APP-点击-资讯", pageMap);
                        openInforDetail(inforBean, text_haveRead);
                    }

                }

            });
            inforAdapter.setData(inforList);
            listAdapterWrapper = new LRecyclerViewAdapter(
                    inforAdapter);
            listView.setAdapter(listAdapterWrapper);
        } else {
            inforAdapter.setData(inforList);
            inforAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void findViews() {
        listView = (LRecyclerView) findViewById(R.id.list);
        listView.setLayoutManager(new DLLinearLayoutManager(this));
        listView.setRefreshProgressStyle(23);
        listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        listView.setLoadingMoreProgressStyle(22);
        listView.setFooterViewColor(R.color.text_black3_color,
                R.color.text_black3_color, R.color.text_line_color);
        listView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
    }

    @Override
    protected void setListeners() {
        // 刷新
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the window so the reply replaces the list from the first item.
                isRefreshing = true;
                pageIndex = 1;
                pageSize = 10;
                loadData();
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // The flag makes the callback append the reply instead of clearing the list.
                isLoadingMore = true;
                pageIndex += 10;
                pageSize += 10;
                loadData();
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                ViewClickTracker.onClick(arg0);
                // Sends the same page name as the item-click event before closing the screen.
                ZhuGeTracker.trackEventWithDevice(
                        "APP-点击-返回",
                        ZhuGeTracker.buildPageMap(
                                columnBean != null ? columnBean
                                        .getDisItemName() : "收藏的资讯", "", "",
                                "", "", ""));
                finish();
            }
        });
        // Hides the bottom bar and repeats the current request, so it works as a retry from the
        // empty or offline state.
        bottomBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                bottomBar.hideView();
                loadData();
            }
        });

    }

    @Override
    protected void prepare() {
        // A missing extra leaves columnBean null, which puts the screen in collection mode for
        // both the title and loadData.
        columnBean = (ColunmBean) getIntent()
                .getSerializableExtra("columnBean");
        viewType = getIntent().getIntExtra("viewType", 3);
        titleBar.getTitle_text().setText(
                columnBean != null ? columnBean.getDisItemName() : "收藏的资讯");
    }

    @Override
    protected void loadData() {
        // With a column set, any viewType other than 10, 1418 or 3 sends no request.
        if (columnBean != null) {
            // viewType comes from the "viewType" extra of the starting intent
            switch (viewType) {
                case 10:
                    requestSpecMessage(columnBean);
                    break;
                case 1418:
                    requestNewsContent(columnBean);
                    break;
                case 3:
                    requestDisMessageList(columnBean);
                    break;
            }
        } else {
            // With no column, the collected items are listed, and viewType is ignored.
            requestCollectionNews();
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_infor_protogenesis);
    }

}
