/*
 * Shows a task list and lets the user claim a task's reward. setTaskType picks the list request:
 * "0" uses GET_RECOMMON_TASK and "1" uses GET_DAY_TASK. All three loaders report to the one
 * buildDataCallBack, which branches on the request name. The list requests replace recommonList
 * and refresh the adapter; the GET_EXPER_VALUE request marks the tapped row finished and opens a
 * reward dialog. clickedPosition links a tap to its claim result, and refreshing chooses between
 * the full loading view and the pull-to-refresh header. Tencent SDK results arriving in
 * onActivityResult go to the same listener the adapter receives.
 */
package com.obdera.accmobile.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ViewFactoryFragment;
import com.obdera.accmobile.personal.activity.RewardsDialog;
import com.obdera.accmobile.personal.adapter.TaskAdapter;
import com.obdera.accmobile.personal.bean.Recommon;
import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.factory.DetailLoader;
import com.obdera.accmobile.personal.factory.ListLoader;
import com.obdera.accmobile.personal.factory.ReportLoader;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.core.DialogHelper;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:任务列表
 */
public class TaskListFragment<S> extends ViewFactoryFragment implements BuildCallback {
    private String logTag = "TaskListFragment";

    private LRecyclerView recyclerView;
    private ReportLoader<S> recommonTaskLoader;
    private TaskAdapter taskAdapter;
    private ListLoader<S> dayTaskLoader;
    private List<Recommon> recommonList = new ArrayList<>();
    private DetailLoader experValueLoader;
    private View lineView;
    private IUiListener qqListener;
    /**
     * Index into recommonList of the last tapped task, read back when the GET_EXPER_VALUE result
     * arrives.
     */
    private int clickedPosition;
    /**
     * True while a pull-to-refresh is in progress, so requestTasks skips showLoading and the
     * callback skips hideLoading.
     */
    private boolean refreshing;
    /**
     * Must be set through setTaskType before requestTasks runs, because switching on a null String
     * throws NullPointerException.
     */
    private String taskType;

    /**
     * item点击事件
     */
    private TaskAdapter.OnTaskClickListener itemClickListener = new TaskAdapter.OnTaskClickListener() {
        @Override
        public void onTaskClick(Recommon item, int position) {
            // The dialog is closed in the GET_EXPER_VALUE branch of buildDataCallBack, on success
            // and on failure alike.
            DialogHelper.showLoading(getActivity(), "处理中...");
            clickedPosition = position;
            // The loader is built once. siteID and userID are added only at creation, while
            // activityNumber and useID are added on every tap.
            if (experValueLoader == null) {
                experValueLoader = new DetailLoader<>(PersonalApi.GET_EXPER_VALUE, TaskListFragment.this);
                experValueLoader.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
                experValueLoader.getRequest().addParam("userID", UserSession.getUserId());
            }
            experValueLoader.getRequest().addParam("activityNumber", item.getActivityNumber());
            experValueLoader.getRequest().addParam("useID", item.getUseID());
            experValueLoader.start();
        }
    };

    /**
     * Does nothing without a task or an attached activity. A useID of "95" opens dialog type 2 and
     * any other value opens type 3, each with the same gold, experience and chip values.
     */
    private void showRewardDialog(Recommon recommon){
        if (recommon == null)
            return;
        if (getActivity() == null)
            return;
        String useid = recommon.getUseID();
        int dialogType;
        if (useid != null && "95".equals(useid)){
            dialogType = 2;
            RewardsDialog.start(getAppContext(), dialogType, recommon.getGoldValue(), recommon.getExperValue(), recommon.getChipCount());
        } else {
            dialogType = 3;
            RewardsDialog.start(getAppContext(), dialogType, recommon.getGoldValue(), recommon.getExperValue(), recommon.getChipCount());
        }
    }

    private void requestTasks() {
        // 获取任务列表
        if (NetworkUtil.isNetworkAvailable(getActivity())) {

            // During pull-to-refresh the header already shows progress, so the full loading view
            // is not shown.
            if (!refreshing) {
                showLoading();
            }
            // Each loader is created on first use with siteID and reused on later refreshes. A
            // taskType other than "0" or "1" starts no request.
            switch (taskType) {
                case "0":
                    if (recommonTaskLoader == null) {
                        recommonTaskLoader = new ReportLoader<S>(PersonalApi.GET_RECOMMON_TASK, this);
                        recommonTaskLoader.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
                    }
                    recommonTaskLoader.start();
                    break;
                case "1":
                    if (dayTaskLoader == null) {
                        dayTaskLoader = new ListLoader<S>(PersonalApi.GET_DAY_TASK, this);
                        dayTaskLoader.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
                    }
                    dayTaskLoader.start();
                    break;
            }
        } else {

            FragmentActivity activity = getActivity();
            if (activity == null)
                return;
            ToastUtil.showShort((Context) activity, "请连接网络");
        }
    }

    private void initQqListener() {
        qqListener = new IUiListener() {
            @Override
            public void onCancel() {
                Log.d(logTag, ">>>>onCancel: ");
            }

            @Override
            public void onComplete(Object o) {
                Log.d(logTag, ">>>>onComplete: ");
            }

            @Override
            public void onError(UiError uiError) {
                Log.d(logTag, ">>>>onError: ");
            }
        };
    }

    private void initRecycler() {
        recyclerView = (LRecyclerView) findView(R.id.lrv_point_ques);
        lineView = findView(R.id.v_line);
        // Vertical list. The progress style number and the arrow drawable only set how the
        // pull-to-refresh header looks.
        LinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 设置下拉刷新Progress的样式
        recyclerView.setRefreshProgressStyle(23);
        // 设置刷新箭头
        recyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        recyclerView.setPullRefreshEnabled(true);
    }

    private void bindListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                requestTasks();
            }
        });
        // bottomBar comes from the base class; its left button re-requests the list, keeping
        // whatever refreshing value was last set.
        bottomBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewClickTracker.onClick(view);
                requestTasks();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more only clears the refresh flag, and refreshAdapter turns load-more off
                // when it first attaches the adapter.
                refreshing = false;
            }
        });
    }

    /**
     * The first call wraps TaskAdapter in an LRecyclerViewAdapter over recommonList itself, so
     * later clear and addAll calls show up through notifyDataSetChanged.
     */
    private void refreshAdapter() {
        // 刷新列表
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(getActivity(), recommonList, taskType, qqListener);
            taskAdapter.setOnTaskClickListener(itemClickListener);
            LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(taskAdapter);
            recyclerView.setAdapter(lRecyclerViewAdapter);
            recyclerView.setLoadMoreEnabled(false);
        } else {
            taskAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setContentLayout(R.layout.personal_task_list_fragment);
        initQqListener();
        initRecycler();
        bindListeners();

    }

    @Override
    public void buildDataCallBack(BuildResult result) {
        //任务列表不同接口统一处理
        if (result != null) {
            // All loaders share this callback, so the request name tells which reply arrived.
            switch (result.getRequest().name()) {
                case "GET_RECOMMON_TASK":
                case "GET_DAY_TASK":
                    //任务
                    if (result.getSuccess()) {
                        if (refreshing) {
                            refreshing = false;
                        } else {
                            hideLoading();
                        }
                        List<Recommon> list = result.getData();
                        // An empty list keeps the old items and returns before refreshAdapter. If
                        // the very first reply is empty, no adapter is ever attached.
                        if (list == null || list.size() <= 0) {
                            recyclerView.refreshComplete(recommonList.size());
                            return;
                        }
                        recommonList.clear();
                        recommonList.addAll(list);
                        recyclerView.refreshComplete(recommonList.size());
                    } else {
                        // On failure the refresh header is closed and the base class error view is
                        // shown; the adapter is not touched.
                        refreshing = false;
                        recyclerView.refreshComplete(recommonList.size());
                        if (getActivity() == null)
                            return;
                        showErrorView();
                        break;
                    }
                    refreshAdapter();
                    break;
                case "GET_EXPER_VALUE":
                    //任务领取
                    DialogHelper.hideLoading(getActivity());
                    if (result.getSuccess()) {
                        // Marks the row finished locally with "1" instead of reloading. Example:
                        // tapping row 2 and getting success sets row 2's flag, opens its reward
                        // dialog and redraws the list. On failure only "领取失败" is shown.
                        recommonList.get(clickedPosition).setFinishFlag("1");
                        showRewardDialog(recommonList.get(clickedPosition));
                    } else {
                        FragmentActivity activity = getActivity();
                        if (activity == null)
                            return;
                        ToastUtil.showShort((Context) activity, "领取失败");
                        return;
                    }
                    refreshAdapter();
                    break;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        requestTasks();
        // For type "1" the day-task loader, already started by requestTasks just above, is started
        // once more.
        if ("1".equals(taskType)) {
            if (dayTaskLoader == null) {
                dayTaskLoader = new ListLoader<>(PersonalApi.GET_DAY_TASK, this);
                dayTaskLoader.getRequest().addParam("siteID", SourceIdResolver.getSourceId());
            }
            dayTaskLoader.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // qqListener is created in onInitView, so results that arrive before then are not
        // forwarded.
        if (qqListener == null)
            return;
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);

        // For request code 10100 with one of the three listed result codes, handleResultData also
        // passes the returned data to the listener.
        if (requestCode == 10100) {

            if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {

                Tencent.handleResultData(data, qqListener);
            }
        }

    }
}
