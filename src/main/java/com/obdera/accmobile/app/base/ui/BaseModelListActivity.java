/*
 * Runs a paged, pull-to-refresh list screen: subclasses supply the adapter and the request, and
 * this class wires an LRecyclerView, fetches pages and shows status views. initViews builds the
 * recycler and its listeners; initData shows the loading view and makes the first request. Refresh
 * sets loadType 2 and load-more sets loadType 1, and both go through requestListData, which sends
 * pageIndex under paramKey with dataCallback attached. The callback first ends the loading state,
 * then filters failure and empty results, and finally replaces or appends the page according to
 * loadType.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Handler;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the row item type and A the adapter that createAdapter returns.
 */
public abstract class BaseModelListActivity<E extends BaseListGsonBean, T, A extends BaseRecyclerAdapter>
        extends BaseModelTranslucentActivity {
    public static final String TAG = BaseModelListActivity.class.getSimpleName();
    /**
     * When true, requestListData skips the network and posts ten placeholder rows after one
     * second.
     */
    protected boolean useMockData = false;
    protected A adapter;
    protected BuildCallback dataCallback;
    protected List<T> dataList = new ArrayList<>();
    // 2：下拉刷新，1：加载更多
    protected int loadType = 2;
    /**
     * Start offset sent with each request: 1 for the first page, then 10 more after each full
     * page, so the second request sends 11.
     */
    protected int pageIndex = 1;
    protected String paramKey = "startIndex";
    protected BaseBuilder request;
    protected LRecyclerView recyclerView;
    protected LRecyclerViewAdapter wrapperAdapter;
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;
    protected static String emptyMessage = "\u6682\u65e0\u6570\u636e";
    protected static String networkErrorMessage = "\u7f51\u7edc\u5f02\u5e38";

    public BaseModelListActivity() {
        // The callback is built in the constructor so it exists before any request;
        // requestListData refuses to run without it.
        this.dataCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Loading is ended before the result is checked, so the spinner also stops on
                // failure.
                onDataLoadFinished();
                if (!handleResponseFailure(result))
                    handleResponse(result);
            }
        };
    }

    // 处理请求返回数据
    private void handleResponse(BuildResult result) {
        // Only the first element is read; handleResponseFailure has already made sure the data
        // list is not empty.
        BaseListGsonBean bean = (BaseListGsonBean) result.getData().get(0);
        // A null bean or any code other than 1 shows the server message, when there is one, with a
        // retry button.
        if (bean == null || bean.getCode() != 1) {
            if (bean != null) {
                emptyView.setMessage(bean.getMsg());
            }
            showStatusView(true);
            return;
        }
        List list = bean.getList();
        if (handleEmptyList(list)) return;
        handleListData(list);
    }

    // 处理请求返回的list数据
    private void handleListData(List list) {
        emptyView.setVisible(false);
        // Fewer than 10 items marks the last page and leaves pageIndex alone; exactly 10 moves the
        // offset on, for example from 1 to 11.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            pageIndex += 10;
            recyclerView.setNoMore(false);
        }
        // Load-more appends to what is shown; refresh replaces it, so older pages disappear.
        if (loadType == 1) {
            adapter.addAll(list);
        } else {
            adapter.replaceAll(list);
        }
    }

    // 处理请求失败返回数据
    private boolean handleResponseFailure(BuildResult result) {
        // A failed call shows retry; empty data shows the empty message only on refresh, and on
        // load-more keeps the current rows untouched.
        if (result == null || !result.getSuccess()) {
            showStatusView(true);
            return true;
        }

        if (result.getData() == null || result.getData().size() <= 0) {
            if (loadType == 2) {
                emptyView.setMessage(emptyMessage);
                showStatusView(false);
            }
            return true;
        }
        return false;
    }

    private boolean handleEmptyList(List list) {
        if (list != null && list.size() > 0) {
            return false;
        }

        // On refresh an empty page clears the rows and shows the empty message without retry; on
        // load-more the footer just switches to no-more.
        if (loadType == 2) {
            adapter.clearAll();
            emptyView.setMessage(emptyMessage);
            showStatusView(false);
        } else {
            recyclerView.setNoMore(true);
        }

        return true;
    }

    private void onDataLoadFinished() {
        titleText.hideView();
        recyclerView.refreshComplete(10);
        // Resets no-more first; handleListData or handleEmptyList may set it again for this
        // response.
        recyclerView.setNoMore(false);
    }

    private boolean checkNetworkUnavailable() {
        // Offline, nothing is sent: the network message is shown with retry, and the caller also
        // ends the refresh animation.
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            titleText.hideView();
            emptyView.setMessage(networkErrorMessage);
            showStatusView(true);
            return true;
        }
        return false;
    }

    //获取列表数据
    private void requestListData() {
        if (useMockData) {
            loadMockData();
            return;
        }

        if (checkNetworkUnavailable()) {
            recyclerView.refreshComplete(10);
            return;
        }

        if (dataCallback == null) {
            Logger.error(TAG, getClass().getSimpleName() + "getListNetData: getListCallBack null");
            return;
        }

        // Refresh restarts at offset 1; load-more keeps the offset advanced by the last full page.
        if (loadType == 2) {
            pageIndex = 1;
        }
        // A new request object is made for each call, and the field keeps only the latest one,
        // which onDestroy may stop.
        request = createRequest();
        if (request != null) {
            request.setCallback(dataCallback);
            request.getRequest().addParam(paramKey, "" + pageIndex);
            request.start();
        }
    }

    // 延时填充模拟数据
    private void loadMockData() {
        // One TempEntity instance is added ten times, so every mock row shares the same object.
        final List mockList = new ArrayList();
        TempEntity entity = new TempEntity();
        for (int i = 0; i < 10; i++) {
            mockList.add(entity);
        }
        if (loadType == 2) {
            // new Handler() uses the calling thread's Looper, so the posted work runs on the
            // thread that asked for data.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    titleText.hideView();
                    adapter.replaceAll(mockList);
                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.addAll(mockList);
                    recyclerView.refreshComplete(10);
                }
            }, 1000);
        }
    }

    protected abstract A createAdapter();

    protected abstract BaseBuilder createRequest();

    @Override
    protected void initViews() {
        // The recycler view must exist before the listeners and the request, because they use
        // recyclerView and adapter.
        initRecyclerView();
    }

    @Override
    protected void initData() {
        // The loading view shown here is hidden by onDataLoadFinished or checkNetworkUnavailable.
        titleText.showView();
        requestListData();
    }

    protected void findRecyclerView() {
        recyclerView = (LRecyclerView) findViewById(R.id.lrv_temp);
    }

    protected void setRefreshStyle() {
        recyclerView.setRefreshProgressStyle(2);
    }

    protected void setRefreshColors() {
        recyclerView.setFooterViewColor(R.color.text_black3_color, R.color.text_black3_color, R.color.text_line_color);
    }

    /**
     * Each failed check logs and returns early, which also leaves the refresh and load-more
     * listeners unset.
     */
    protected void initRecyclerView() {
        if (dataList == null) {
            Logger.error(TAG, getClass().getSimpleName() + "adapter \u6570\u636e\u6e90null");
            return;
        }
        adapter = createAdapter();
        if (adapter == null) {
            Logger.error(TAG, getClass().getSimpleName() + "initRecyclerView: adapter \u672a\u521d\u59cb\u5316");
            return;
        }
        // The wrapper adds the library's header and footer rows; the recycler is given the
        // wrapper, not the adapter itself.
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        findRecyclerView();
        if (recyclerView == null) {
            Logger.error(TAG, getClass().getSimpleName() + " mRecyclerView null");
            return;
        }
        recyclerView.setAdapter(wrapperAdapter);
        // Both flags are read here, so a subclass must set them before initViews runs.
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);
        recyclerView.setPullRefreshEnabled(pullRefreshEnabled);
        setLayoutManager();
        setRefreshStyle();
        setLoadMoreTexts();
        setRefreshColors();
        setListeners();
    }

    protected void setLoadMoreTexts() {
        recyclerView.setFooterViewHint("\u62fc\u547d\u52a0\u8f7d\u4e2d", "\u5df2\u7ecf\u5168\u90e8\u4e3a\u4f60\u5448\u73b0\u4e86",
                "\u7f51\u7edc\u4e0d\u7ed9\u529b\u554a\uff0c\u70b9\u51fb\u518d\u8bd5\u4e00\u6b21\u5427");
    }

    protected void setLayoutManager() {
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
    }

    protected void setListeners() {
        if (recyclerView == null) {
            Logger.error(TAG, getClass().getSimpleName() + "mRecyclerView null");
            return;
        }
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each listener sets loadType before the shared request path, which reads it to
                // choose the offset and how rows are merged.
                loadType = 2;
                requestListData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadType = 1;
                requestListData();
            }
        });
    }

    protected void showStatusView(boolean showRetry) {
        emptyView.setVisible(true);
        emptyView.setRetryVisible(showRetry);
        // Retry reruns requestListData with the loadType of the failed attempt, so a failed
        // load-more retries at the same pageIndex.
        emptyView.setRetryListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                requestListData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a running request is stopped and cleared; a finished one stays referenced.
        if (request != null && request.isRunning()) {
            request.stop();
            request = null;
        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.app_common_activity_layout);
    }
}
