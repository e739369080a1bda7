/*
 * Runs the same paged list flow as BaseModelListActivity on top of the translucent fragment
 * activity, using loadingView in place of titleText. It has no recycler setup of its own: adapter
 * and recyclerView must be assigned before a response or a status view arrives, since the
 * callbacks use both. requestListData is private and, within this class, is reached only through
 * the retry listener that showStatusView installs. A response is then handled as in the activity:
 * loading ends, failures and empty data are filtered, and the page replaces or extends the rows
 * depending on loadType.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Handler;
import android.view.View;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.base.adapter.BaseRecyclerAdapter;
import com.obdera.accmobile.app.base.entity.gsonbean.BaseListGsonBean;
import com.obdera.accmobile.app.base.entity.gsonbean.TempEntity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelListFragmentActivity<E extends BaseListGsonBean, T, A extends BaseRecyclerAdapter>
        extends BaseModelTranslucentFragmentActivity {
    public static final String TAG = BaseModelListFragmentActivity.class.getSimpleName();
    protected boolean useMockData = false;
    protected A adapter;
    protected BuildCallback dataCallback;
    protected List<T> dataList = new ArrayList<>();
    // 2：下拉刷新，1：加载更多
    protected int loadType = 2;
    /**
     * Offset sent under paramKey; it grows by 10 after each full page and returns to 1 on refresh.
     */
    protected int pageIndex = 1;
    protected String paramKey = "startIndex";
    protected BaseBuilder request;
    protected LRecyclerView recyclerView;
    protected boolean loadMoreEnabled = true;
    protected boolean pullRefreshEnabled = true;
    protected static String emptyMessage = "\u6682\u65e0\u6570\u636e";
    protected static String networkErrorMessage = "\u7f51\u7edc\u5f02\u5e38";

    public BaseModelListFragmentActivity() {
        this.dataCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // Loading ends before any result check, so failures also stop the spinner and
                // refresh header.
                onDataLoadFinished();
                if (!handleResponseFailure(result))
                    handleResponse(result);
            }
        };
    }

    // 处理请求返回数据
    private void handleResponse(BuildResult result) {
        BaseListGsonBean bean = (BaseListGsonBean) result.getData().get(0);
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
        // Under 10 rows ends paging; a full page of 10 moves the offset on, for example 1 to 11.
        if (list.size() < 10) {
            recyclerView.setNoMore(true);
        } else {
            pageIndex += 10;
            recyclerView.setNoMore(false);
        }
        if (loadType == 1) {
            adapter.addAll(list);
        } else {
            adapter.replaceAll(list);
        }
    }

    // 处理请求失败返回数据
    private boolean handleResponseFailure(BuildResult result) {
        // A failed call shows retry; missing data shows the empty message only when refreshing.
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
        // An empty refresh clears the rows and shows the empty message; an empty load-more only
        // marks no more data.
        if (list != null && list.size() > 0) {
            return false;
        }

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
        // Runs first in every callback, and setNoMore(false) may be overridden later in the same
        // response.
        loadingView.hideView();
        recyclerView.refreshComplete(10);
        recyclerView.setNoMore(false);
    }

    private boolean checkNetworkUnavailable() {
        if (!NetworkUtil.isConnected(getApplicationContext())) {
            loadingView.hideView();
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

        // Refresh restarts at offset 1, while load-more keeps the offset advanced by the last full
        // page.
        if (loadType == 2) {
            pageIndex = 1;
        }
        request = createRequest();
        if (request != null) {
            request.setCallback(dataCallback);
            request.getRequest().addParam(paramKey, "" + pageIndex);
            request.start();
        }
    }

    // 延时填充模拟数据
    private void loadMockData() {
        // Ten references to one shared TempEntity are delivered after a one-second delay.
        final List mockList = new ArrayList();
        TempEntity entity = new TempEntity();
        for (int i = 0; i < 10; i++) {
            mockList.add(entity);
        }
        if (loadType == 2) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.hideView();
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

    protected abstract BaseBuilder createRequest();

    /**
     * Retry reruns the request with the loadType of the attempt that failed.
     */
    protected void showStatusView(boolean showRetry) {
        emptyView.setVisible(true);
        emptyView.setRetryVisible(showRetry);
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
        // A request that has already finished is left in the field.
        if (request != null && request.isRunning()) {
            request.stop();
            request = null;
        }
    }
}
