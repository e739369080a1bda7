/*
 * Shows a paged list of live classes for one course and opens a detail screen when an entry is
 * tapped. The course id and name come from the launching intent. Pull-to-refresh, the bottom-bar
 * retry and load-more all call requestLiveClassList with a different pageIndex, and the shared
 * dataCallback merges each returned page into webCastList. pageIndex, webCastList and the
 * refreshing/loadingMore flags are shared between the listeners and the callback. An event-bus
 * subscription keeps the play state of listed entries up to date while the screen is open.
 */
package com.obdera.accmobile.home.activities;

import android.content.Intent;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.home.adapter.WebCastAdapter;
import com.obdera.accmobile.home.entity.WebCastBean;
import com.obdera.accmobile.home.tabfactory.BannerTabFactory;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class LiveClassActivity extends BaseModelActivity {
    private LRecyclerView recyclerView;
    private String courseName;// 课程名称
    private ArrayList<WebCastBean> webCastList;// 直播列表
    /**
     * Holds only the page from the latest response; its items are appended to webCastList, which
     * is the list the adapter shows and item clicks read.
     */
    private ArrayList<WebCastBean> newWebCastList;// 直播列表
    // 请求参数
    private int pageIndex = 1;
    /**
     * Recomputed from pageIndex on every request, so its starting value is never sent as is.
     */
    private int startIndex = 1;
    /**
     * A returned page with fewer items than this is treated as the last one and turns load-more
     * off.
     */
    private final int pageSize = 9;//每页显示的数量


    private WebCastAdapter adapter;
    private String courseEduId;
    /**
     * Set by pull-to-refresh, the retry button and load-more so that requestLiveClassList skips
     * the full-screen loading view; that method clears both flags again.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    /**
     * Receives every page request; pageIndex must still hold the page that was asked for when the
     * result arrives, since it decides between replace and append.
     */
    private BuildCallback<WebCastBean> dataCallback = new BuildCallback<WebCastBean>() {

        @Override
        public void buildDataCallBack(BuildResult<WebCastBean> buildResult) {
            // Each branch below starts with the refresh indicator stopped and the loading and
            // error views hidden.
            recyclerView.refreshComplete(0);
            hideErrorView();
            hideLoading();
            if (buildResult != null && buildResult.getSuccess()) {
                recyclerView.setVisibility(View.VISIBLE);
                newWebCastList = (ArrayList<WebCastBean>) buildResult.getData();
                if (newWebCastList != null && newWebCastList.size() > 0) {

                    // A first-page result replaces the old rows, so a refresh does not duplicate
                    // entries; later pages are appended.
                    if (pageIndex == 1) {
                        webCastList.clear();
                    }

                    // For example, a page of 9 items keeps load-more on, while a page of 5 turns
                    // it off.
                    if (newWebCastList.size() < pageSize) {
                        recyclerView.setLoadMoreEnabled(false);

                    } else {
                        recyclerView.setLoadMoreEnabled(true);
                    }
                    webCastList.addAll(newWebCastList);
                    adapter.setWebCasts(webCastList);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty page after rows are already shown marks the end of the list: the
                    // rows stay, load-more is switched off and no error view appears.
                    if (webCastList.size() > 0) {
                        recyclerView.setLoadMoreEnabled(false);
                        return;
                    }
                    bottomBar.setLeftText("暂时还没有课程哦，先看看其他的吧~");
                    showErrorView();
                    recyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // A failed request shows the same message and error view as an empty first page.
                recyclerView.setVisibility(View.VISIBLE);
                bottomBar.setLeftText("暂时还没有课程哦，先看看其他的吧~");
                showErrorView();

            }
        }
    };

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // Both extras are read as Serializable and cast to String; if courseEduID is missing,
        // courseEduId stays null and requestLiveClassList sends no request.
        courseEduId = (String) getIntent().getSerializableExtra("courseEduID");
        courseName = (String) getIntent().getSerializableExtra("courseName");

    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_liveclass_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so the refreshItem subscription ends with the
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText(courseName);

        // The retry button restarts from page 1; without a network connection it only stops the
        // refresh indicator and shows a toast.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    recyclerView.refreshComplete(0);
                    ToastUtil.showCentered(context, "请连接网络");
                    return;
                }
                refreshing = true;
                pageIndex = 1;
                requestLiveClassList();
            }
        });

        recyclerView = (LRecyclerView) findViewById(R.id.webcastListView);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        // 绑定数据
        adapter = new WebCastAdapter();
        adapter.setWebCasts(webCastList);
        // The list view gets the wrapping LRecyclerViewAdapter, while data changes are pushed to
        // the inner WebCastAdapter.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setRefreshProgressStyle(23);
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setLoadingMoreProgressStyle(22);
        //设置底部加载颜色
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");

        // Pull-to-refresh follows the same path as the retry button: a network check, then a
        // reload of page 1.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    recyclerView.refreshComplete(0);
                    ToastUtil.showCentered(context, "请连接网络");
                    return;
                }
                refreshing = true;
                pageIndex = 1;
                requestLiveClassList();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadingMore = true;
                // pageIndex is incremented before the request and is rolled back in dataCallback
                // if the request fails.
                pageIndex++;
                requestLiveClassList();
            }
        });

    }

    //初始化集合对象并请求数据
    private void initListData() {
        // The lists are created just before the first request so that the callback can clear and
        // append to them.
        webCastList = new ArrayList<>();
        newWebCastList = new ArrayList<>();
        requestLiveClassList();
    }

    @Override
    protected void setListeners() {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                finish();
            }
        });
        // Relies on adapter having been created in findViews; position indexes directly into
        // webCastList.
        adapter.setItemClickListener(new WebCastAdapter.WebCastClickListener() {
            @Override
            public void onItemClick(int position) {
                //快速点击不再响应
                if (ClickUtil.isFastClick())
                    return;
                WebCastBean webCastBean = webCastList.get(position);
                Intent intent = new Intent(context, WebcastDetailActivity.class);
                intent.putExtra("webCastBean", webCastBean);
                context.startActivity(intent);
                if (webCastBean != null)
                    reportLiveClassClick(webCastBean);
            }
        });

    }


    private void requestLiveClassList() {
        // Only a first load shows the full-screen loading view; refreshes and load-more have their
        // own indicators.
        if (!(refreshing) && !(loadingMore)) {
            showLoading();
        } else {
            refreshing = false;
            loadingMore = false;
        }
        if (courseEduId != null) {
            // The requested range covers ten entries per page: pageIndex 3 gives startIndex 21 and
            // endIndex 30.
            startIndex = (pageIndex - 1) * 10 + 1;
            RequestParams params = LiveRequest.GET_LIVECLASSLIST;
            params.addParam("courseEduID", courseEduId);
            params.addParam("startIndex", String.valueOf(startIndex));
            params.addParam("endIndex", String.valueOf(pageIndex * 10));
            BannerTabFactory<WebCastBean> webCastListRequest = new BannerTabFactory<WebCastBean>(params, dataCallback);
            webCastListRequest.start();
        }
    }


    //上报直播点击
    private void reportLiveClassClick(WebCastBean webCastBean) {
        // Sends one analytics event per tapped entry, using the course name and id as page
        // context.
        Map<String, String> map = ZhuGeTracker.buildPageMap(courseName, "", "", "", courseEduId, courseName);
        map.put("直播名称", webCastBean.getCourseName());
        map.put("直播时间", webCastBean.getStarttime());
        map.put("主讲人", webCastBean.getTeacherName());
        String flagName = "";
        // playFlag values 1 to 4 map to status labels; any other value is reported as an empty
        // string.
        switch (webCastBean.getPlayFlag()) {
            case 1:
                flagName = "直播中";
                break;
            case 2:
                flagName = "预告";
                break;
            case 3:
                flagName = "录播";
                break;
            case 4:
                flagName = "制作中";
                break;
        }
        map.put("直播状态", flagName);
        map.put("报名人数", "");
        map.put("浏览次数", "");
        // An isFree of 1 is reported as not paid; any other value is reported as paid.
        map.put("是否付费", webCastBean.getIsFree() == 1 ? "否" : "是");
        map.put("直播标签", "");
        ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", map);
    }

    @Override
    protected void loadData() {
        initListData();
    }

    /**
     * 刷新直播列表的某一项
     */
    @Subscriber(tag = "refrse_zbplay")
    public void refreshItem(WebCastBean webCastBean) {
        // An event that arrives before loadData has created the list is ignored.
        if (webCastList == null) {
            return;
        }
        for (int i = 0; i < webCastList.size(); i++) {
            WebCastBean webCastBean1 = webCastList.get(i);
            // Only the play flag is copied from the event onto each entry with a matching id, and
            // the adapter is notified for every match.
            if (webCastBean1.getId() == webCastBean.getId()) {
                webCastBean1.setPlayFlag(webCastBean.getPlayFlag());
                webCastList.set(i, webCastBean1);
                adapter.notifyDataSetChanged();

            }
        }

    }
}
