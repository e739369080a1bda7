/*
 * Lists the current user's own live classes in a single request with no paging, and opens the
 * detail screen when an entry is tapped. Each onResume hides the list and fetches it again, so
 * coming back from the detail screen reloads the data. Pull-to-refresh and the bottom-bar retry
 * use the same fetch, and the refreshing/loadingMore flags decide whether the full-screen loading
 * view is shown. The fetch callback replaces webCastList as a whole, and item clicks index into
 * that list.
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
import com.obdera.accmobile.home.tabfactory.IconsTabFactory;
import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.ClickUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Map;

public class MyLiveClassActivity extends BaseModelActivity {
    private LRecyclerView webCastListView; //直播列表
    private ArrayList<WebCastBean> webCastList;// 直播列表
    private ArrayList<WebCastBean> newWebCastList;// 直播列表


    private WebCastAdapter adapter;
    /**
     * Marks a fetch started by pull-to-refresh or retry so fetchMyLiveClassList skips the loading
     * view; loadingMore is checked and cleared there, but no code in this class sets it.
     */
    private boolean refreshing;
    private boolean loadingMore;
    private LRecyclerViewAdapter lRecyclerViewAdapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_liveclass_layout);
    }

    @Override
    protected void findViews() {
        titleBar.getTitle_text().setText("我的直播");
        webCastListView = (LRecyclerView) findViewById(R.id.webcastListView);
        // The retry button stops the refresh indicator and shows a toast when there is no network;
        // otherwise it fetches again.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    webCastListView.refreshComplete(0);
                    ToastUtil.showCentered(context, "请连接网络");
                    return;
                }
                refreshing = true;
                fetchMyLiveClassList();
            }
        });

        webCastListView.setHasFixedSize(true);
        webCastListView.setLayoutManager(new DLLinearLayoutManager(this));
        webCastListView.setRefreshProgressStyle(23);
        webCastListView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // 绑定数据
        adapter = new WebCastAdapter();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        webCastListView.setAdapter(lRecyclerViewAdapter);
        webCastListView.setPullRefreshEnabled(true);
        // The whole list arrives in one response, so load-more stays off.
        webCastListView.setLoadMoreEnabled(false);
        webCastListView.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh() {
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    webCastListView.refreshComplete(0);
                    ToastUtil.showCentered(context, "请连接网络");
                    return;
                }
                refreshing = true;
                fetchMyLiveClassList();
            }
        });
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

        // Relies on adapter having been created in findViews; position indexes the list from the
        // latest successful fetch.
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


    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list stays hidden until a non-empty result makes it visible again.
        webCastListView.setVisibility(View.GONE);
        fetchMyLiveClassList();
    }

    //初始化集合对象
    @Override
    protected void loadData() {
        // Starts with empty lists so item clicks and the callback have something to read before
        // the first response arrives.
        webCastList = new ArrayList<>();
        newWebCastList = new ArrayList<>();
    }


    /**
     * 网络获取直播列表
     */
    private void fetchMyLiveClassList() {
        // Only a fetch from onResume shows the full-screen loading view; refresh-started fetches
        // rely on the pull indicator.
        if (!(refreshing) && !(loadingMore)) {
            showLoading();
        } else {
            refreshing = false;
            loadingMore = false;
        }
        LiveRequest request = LiveRequest.GET_MYLIVECLASSLIST;
        IconsTabFactory webCastListRequest = new IconsTabFactory(request, new BuildCallback<WebCastBean>() {
            @Override
            public void buildDataCallBack(BuildResult<WebCastBean> buildResult) {
                webCastListView.refreshComplete(0);
                hideErrorView();
                hideLoading();
                if (buildResult != null && buildResult.getSuccess()) {
                    // The returned list replaces webCastList itself, so the adapter and item
                    // clicks both read the new data.
                    webCastList = (ArrayList<WebCastBean>) buildResult.getData();
                    if (webCastList != null && webCastList.size() > 0) {
                        webCastListView.setVisibility(View.VISIBLE);
                        adapter.setWebCasts(webCastList);
                    } else {
                        // An empty or null result is replaced with an empty list and pushed to the
                        // adapter, so old rows disappear before the error view shows.
                        webCastList = new ArrayList<>();
                        adapter.setWebCasts(webCastList);
                        adapter.notifyDataSetChanged();
                        bottomBar.setLeftText("暂时还没有课程哦，先看看其他的吧~");
                        showErrorView();
                    }
                } else {
                    // On a failed request, webCastList and the adapter keep the previous data, and
                    // the error view is shown.
                    bottomBar.setLeftText("暂时还没有课程哦，先看看其他的吧~");
                    showErrorView();
                }
            }
        });
        webCastListRequest.setOrder(new int[]{0});
        webCastListRequest.start();
    }

    //上报直播点击
    private void reportLiveClassClick(WebCastBean webCastBean) {
        // This page has no course context, so the course fields of the page map are sent empty and
        // the page is named by its title text.
        Map<String, String> map = ZhuGeTracker.buildPageMap("我的直播", "", "", "", "", "");
        map.put("直播名称", webCastBean.getCourseName());
        map.put("直播时间", webCastBean.getStarttime());
        map.put("主讲人", webCastBean.getTeacherName());
        String flagName = "";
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
        map.put("是否付费", webCastBean.getIsFree() == 1 ? "否" : "是");
        map.put("直播标签", "");
        ZhuGeTracker.trackEventWithDevice("APP-点击-直播视频", map);
    }

}
