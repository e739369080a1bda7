/*
 * Drives a screen that lists the exam papers of one center. The constructor reads course, center,
 * subject and title from the launching intent, sets up the list, starts a paper request and then
 * sets up the title bar. Requests go through one builder made from the GET_PAPERS request type;
 * results come back through buildDataCallBack to handleResult, which reloads the center's papers
 * from PaperDao and gives them to a new adapter. Buyers get a menu to download all questions
 * through NewExamPaperCenterService or delete downloads, others a shopping-cart button. The
 * activity must call registerReceiver and unregisterReceiver so that DownloadReceiver can update
 * the download banner and reload the list.
 */
package com.obdera.accmobile.newexam.ui.controller;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.widget.MenuPopupWindow;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.newexam.adapter.PaperAdapter;
import com.obdera.accmobile.newexam.database.ExamRecordDao;
import com.obdera.accmobile.newexam.database.PaperDao;
import com.obdera.accmobile.newexam.entity.PeperCenterBean;
import com.obdera.accmobile.newexam.entity.PeperCenterBean.ViewPapersNameBean;
import com.obdera.accmobile.newexam.request.QuestionRequestFactory;
import com.obdera.accmobile.newexam.comment.RequestType;
import com.obdera.accmobile.newexam.task.NewExamPaperCenterService;
import com.obdera.accmobile.newexam.ui.fullexam.FullExamPaperActivity;
import com.obdera.accmobile.shopping.activities.ShoppingCartActivity;
import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.baseui.widget.XListView;
import com.obdera.framework.log.Logger;
import com.obdera.framework.builder.BaseBuilder;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.StringUtils;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;
import com.obdera.startup.theme.ThemeColors;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameter S is the builder's result type; handleResult casts the result data to a paper
 * list, so the builder is expected to deliver one.
 */
public class FullExamPaperController<S> implements BuildCallback<S> {
    // 试卷列表
    private ArrayList<PeperCenterBean.ViewPapersNameBean> papers;
    public XListView listView;
    private PaperAdapter adapter;
    // 参数
    private String titleContent, centerId, eduSubjectId, courseId;
    // 下载管理
    private View downloadLayout;
    private TextView downloadText;
    private DownloadReceiver receiver;
    private IntentFilter receiverFilter;

    /**
     * Request type that dataTask is built from; requestPapers adds its parameters to this same
     * object before any load starts.
     */
    private RequestParams paperRequest;
    private BaseBuilder<S> dataTask;
    private FullExamPaperActivity activity;

    /**
     * initViews must run before requestPapers, because the load path calls listView; it must also
     * run after centerId is read, since the refresh listener's key includes centerId.
     */
    public FullExamPaperController(FullExamPaperActivity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        courseId = intent.getStringExtra("courseID");
        centerId = intent.getStringExtra("centerID");
        eduSubjectId = intent.getStringExtra("eduSubjectID");
        titleContent = intent.getStringExtra("titleContent");
        paperRequest = RequestType.GET_PAPERS;
        dataTask = new QuestionRequestFactory<S>(paperRequest, this);
        initViews();
        requestPapers(centerId);
        setupTitleBar(activity.getStateView());
    }


    // 初始化TitleBar
    private void setupTitleBar(ShopTitleBar shopTitleBar) {
        // The left button closes the activity; the right button's icon and action both depend on
        // UserSession.isBuyer.
        shopTitleBar.setTitle(titleContent);
        shopTitleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                activity.finish();
            }
        });
        ImageView right = (ImageView) shopTitleBar.get_view().findViewById(R.id.bar_right_btn);
        // 代表购物车的小圆圈
        TextView textView = (TextView) shopTitleBar.get_view().findViewById(R.id.select_num);
        // Buyers see the download menu icon; other users see the cart icon plus the small count
        // view next to it.
        if (UserSession.isBuyer()) {
            right.setImageResource(R.drawable.bg_paper_more_down);
        } else {
            right.setImageResource(R.drawable.nav_btn_gwc_n);
            textView.setVisibility(View.VISIBLE);
        }
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // Buyer status is checked again on each click rather than taken from the icon
                // chosen at setup.
                if (UserSession.isBuyer()) {
                    showDownloadMenu();
                } else {
                    if (activity != null) {
                        //查看购物车
                        if (UserSession.isLoggedIn()) {
                            activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
                        } else {
                            LoginHelper.openLoginPage(activity);
                        }
                    }
                }
            }
        });

    }

    @SuppressWarnings("unchecked")
    private void handleResult(BuildResult<S> result) {
        if (result.getSuccess()) {
            papers = (ArrayList<ViewPapersNameBean>) result.getData();
            if (papers != null && papers.size() > 0) {
                // The fetched data serves only to decide between the list and the retry message;
                // the database copy replaces it here.
                papers = PaperDao.queryPapersByCenter(centerId, UserSession.getUserId());
                String isPaperInClick;
                // For each paper from the database, the stored question state is read by user and
                // paper view id, and a "0" state is written back.
                for (int i = 0; i < papers.size(); i++) {
                    isPaperInClick = PaperDao.getPaperQuestionState(UserSession.getUserId(), papers.get(i).getPaperViewID());
                    if ("0".equals(isPaperInClick)) {
                        PaperDao.savePaperQuestionState(UserSession.getUserId(), papers.get(i).getPaperViewID(), "0");
                    }
                }
                // A result code of 0 clears the cache entry keyed by the GET_PAPERS property plus
                // centerId, the same key that loadPapers checks with isExpired.
                if (result.getCode() == 0) {
                    UrlCache.removeCache(AssetConfig.getInstance().getProperties()
                            .getProperty("GET_PAPERS") + centerId);
                }
                activity.getTitleBarView().hideView();
                setPapers(papers);
            } else {
                activity.getTitleBarView().showView();
                activity.getTitleBarView().setMessage(activity.getResources().getString(R.string.requestDefeat));
                activity.getTitleBarView().setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        retry();
                    }
                });
            }
            // The list's refresh state and the loading view are cleared on success and on failure.
            listView.stopRefresh();
            listView.stopLoadMore();
            activity.hideLoadingView();
        } else {
            activity.getTitleBarView().showView();
            activity.getTitleBarView().setMessage(activity.getResources().getString(R.string.requestDefeat));
            activity.getTitleBarView().setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickTracker.onClick(v);
                    retry();
                }
            });
            listView.stopRefresh();
            listView.stopLoadMore();
            activity.hideLoadingView();
        }
    }


    //清除所有依赖这个列表的缓存
    private void clearPaperCache(ArrayList<ViewPapersNameBean> papers, String centerID) {
        Logger.log(FullExamPaperController.class.getSimpleName(), "clear allPaper cacheFlag");
        for (ViewPapersNameBean paper : papers) {
            // 清除所有依赖这个的缓存
            String url = buildUrl("courseapi", "GET_PAPERS") + paper.getPaperViewID();
            UrlCache.removeCache(url + centerID);
        }
    }

    /**
     * A new PaperAdapter is built on every call. A null or empty list shows a short toast and
     * finishes the activity, so a reload that finds no papers closes the screen.
     */
    private void showPapers(ArrayList<ViewPapersNameBean> papers) {
        this.papers = papers;
        if (papers != null && !papers.isEmpty()) {
            activity.hideLoadingView();
            adapter = new PaperAdapter<>(activity, eduSubjectId, papers);
            listView.setAdapter(adapter);

        } else {
            ToastUtil.showShort(activity, "暂无试卷");
            activity.finish();
        }

    }

    /**
     * If isExpired returns false for the GET_PAPERS property plus centerID, cached data is loaded.
     * If it returns true, a connected device fetches; an offline one loads cached data and shows
     * the no-network toast.
     */
    private void loadPapers(String centerID) {
        boolean netIsWellOrCacheIsValid = UrlCache.isExpired(1,
                AssetConfig.getInstance().getProperties()
                        .getProperty("GET_PAPERS")
                        + centerID);
        if (!netIsWellOrCacheIsValid) {
            loadCachedPapers();
        } else if (NetworkUtil.isNetworkConnected(activity)) {
            loadPapersForCenter(centerID);
        } else {
            loadCachedPapers();
            ToastUtil.showCentered(activity, R.string.global_no_internet);
        }

    }

    /**
     * Compares class names against at most 30 services returned by getRunningServices, so a
     * service beyond that limit is not found.
     */
    private boolean isServiceRunning(String serviceName) {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceName.equals(serviceList.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the shared builder with order 1, whereas refreshPapers uses 0; the builder was given
     * this controller as its callback.
     */
    private void loadCachedPapers() {
        dataTask.setOrder(new int[]{1});
        dataTask.start();
    }

    private void retry() {
        refreshPapers();
    }

    // 弹出菜单，包括：下载全部习题，删除已下载
    private void showDownloadMenu() {
        // Position 0 is "download all questions"; any other position is treated as "delete
        // downloaded", and the window is dismissed after either one.
        final ArrayList<MenuPopupWindow.MenuItem> items = new ArrayList<MenuPopupWindow.MenuItem>();
        MenuPopupWindow.MenuItem menuItem = new MenuPopupWindow.MenuItem("下载全部习题");
        MenuPopupWindow.MenuItem menuItem2 = new MenuPopupWindow.MenuItem("删除已下载");
        items.add(menuItem);
        items.add(menuItem2);
        final MenuPopupWindow menuWindow = new MenuPopupWindow(activity, items);
        menuWindow.setOnMenuItemClickListener(new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {

                if (position == 0) {
                    if (NetworkUtil.isNetworkConnected(activity)) {
                        // If the service is not running, the download starts. If it runs for this
                        // center, compared as a string with the service's static centerId, a
                        // "downloading, please wait" toast shows; otherwise a toast says questions
                        // are being updated.
                        if (!isServiceRunning(NewExamPaperCenterService.class.getName())) {
                            startDownload();
                        } else if (centerId.equals("" + NewExamPaperCenterService.centerId)) {
                            ToastUtil.showCentered(activity, "正在下载，请稍候");
                        } else {
                            ToastUtil.showCentered(activity, R.string.exam_updateing_question);
                        }
                    } else {
                        ToastUtil.showCentered(activity, R.string.global_no_internet);
                    }

                } else {
                    // Without a center id there is nothing to delete, so no confirm dialog is
                    // shown.
                    if (centerId != null) {
                        showDeleteConfirm();
                    }
                }
                menuWindow.dismiss();
            }
        });
        menuWindow.showAtAnchor(activity.getTitleBar().get_view());
    }

    /**
     * 显示删除框
     */
    @SuppressLint("ShowToast")
    private void showDeleteConfirm() {
        final ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.show();
        ConfirmDialog.ConfirmDialogViews views = confirm.getViews();
        views.messageText.setText("确定要删除？");
        views.confirmButton.setText("确定");
        views.cancelButton.setText("取消");
        confirm.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                confirm.cancel();
                if (centerId != null) {
                    downloadLayout.setVisibility(View.GONE);
                    PaperDao.resetPaperDownload(centerId);
                    papers = PaperDao.queryPapersByCenter(centerId, UserSession.getUserId());
                    setPapers(papers);
                    ToastUtil.showToast(activity, "删除成功", Toast.LENGTH_SHORT);
                    clearPaperCache(papers, centerId);
                }
            }
        });
    }


    /**
     * Joins two property values without a separator; StringBuilder appends the text "null" for a
     * property that is missing.
     */
    public String buildUrl(String key1, String key2) {
        StringBuilder url = new StringBuilder();
        url.append(AssetConfig.getInstance().getProperties().getProperty(key1));
        url.append(AssetConfig.getInstance().getProperties().getProperty(key2));
        return url.toString();
    }


    // 下载
    private void startDownload() {
        // The center and subject ids travel as intent extras. The banner is then set to the same
        // downloading look that DownloadReceiver uses for cmd 2.
        Intent intent = new Intent(activity, NewExamPaperCenterService.class);
        intent.putExtra("updateExam", true); // start service
        intent.putExtra("centerID", centerId);
        intent.putExtra("eduSubjectID", eduSubjectId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startService(intent);
        downloadLayout.setVisibility(View.VISIBLE);
        downloadText.setText("下载中");
        downloadText.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getResources()
                .getDrawable(R.drawable.exam_icon_downloading), null);
        downloadText.setTextColor(ThemeColors.primaryColor);
        downloadLayout.setBackgroundColor(0xffdcfbff);
    }

    // 广播更新
    private void broadcastUpdating() {
        // Sends action "updatingPaper" with cmd 0. DownloadReceiver listens only for
        // "updatePaper", so this broadcast does not come back to it.
        Intent updatePaperIntent = new Intent();
        updatePaperIntent.putExtra("cmd", 0);
        updatePaperIntent.setAction("updatingPaper");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(updatePaperIntent);
    }

    /**
     * Pull-to-refresh is on and load-more is off, and a pull starts a refresh. The key passed with
     * the listener joins the int 1109 and centerId as strings: centerId "42" gives "110942", and a
     * null centerId gives "1109".
     */
    public void initViews() {
        listView = (XListView) activity.findViewById(R.id.examPaperListView);
        downloadLayout = activity.findViewById(R.id.exam_download_layout);
        downloadLayout.setVisibility(View.GONE);
        downloadText = (TextView) activity.findViewById(R.id.examDownloadTextView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onRefresh() {
                refreshPapers();
            }

            @Override
            public void onLoadMore() {
            }
        }, new String[]{1109 + (centerId == null ? "" : centerId)});
    }


    /**
     * The paper is marked downloaded in memory and in PaperDao only when a record JSON exists for
     * it and its flag is not already "1". The adapter's item then replaces the entry at that
     * position in papers. For a list of size 3, position 3 removes nothing and appends; a larger
     * position throws, and that exception is caught and printed.
     */
    public void markItemDownloaded(int position) {
        try {
            ViewPapersNameBean item = (ViewPapersNameBean) adapter.getItem(position);
            String paperRecordJson = ExamRecordDao.getPaperRecordJson(UserSession.getUserId(),
                    eduSubjectId,
                    item.getPaperViewID());
            // 标记为已下载状态
            if (!StringUtils.isEmpty(paperRecordJson) && !"1".equals(item.getIsDownload())) {
                item.setIsDownload("1");
                PaperDao.markPaperDownloaded("" + item.getCourseID(), centerId, item.getPaperViewID());
            }
            adapter.notifyDataSetChanged();
            if (position < papers.size()) {
                papers.remove(position);
            }
            papers.add(position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求试卷列表
     */
    public void requestPapers(String centerID) {
        // Adds the center and subject ids, "isTry" = "1" only for users who are not buyers, and
        // "typeID" = "2", then chooses between cache and network.
        paperRequest.addParam("centerID", centerID);
        paperRequest.addParam("eduSubjectID", eduSubjectId);
        boolean isBuyer = UserSession.isBuyer();
        if (!isBuyer) {
            paperRequest.addParam("isTry", "1");
        }
        paperRequest.addParam("typeID", "2");
        loadPapers(centerID);
    }

    public void setPapers(ArrayList<ViewPapersNameBean> papers) {
        showPapers(papers);
    }

    /**
     * Starts the shared builder with order 0; pull-to-refresh, retry and loadPapersForCenter all
     * reach this method.
     */
    public void refreshPapers() {
        dataTask.setOrder(new int[]{0});
        dataTask.start();
    }


    /**
     * An empty centerID is logged and no request starts, so the list keeps its current state.
     * Offline, it falls back to loadCachedPapers.
     */
    public void loadPapersForCenter(String centerID) {
        if (StringUtil2.isEmpty(centerID)) {
            Log.d("PaperController", "centerID不能为空");
            return;
        }
        listView.startRefresh();
        if (NetworkUtil.isNetworkConnected(activity)) {
            listView.startRefresh();
            refreshPapers();
        } else {
            loadCachedPapers();
        }
    }

    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        if (result == null) {
            return;
        }
        RequestType type = (RequestType) result.getRequest();
        switch (type) {
            case GET_PAPERS:
                handleResult(result);
                break;
            default:
                break;
        }
    }


    /************************************************************************************************/
    // 注册广播
    public void registerReceiver() {
        // Each call creates a new receiver for action "updatePaper" and replaces the reference
        // that unregisterReceiver uses. Registration errors are only printed.
        receiver = new DownloadReceiver();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("updatePaper");
        try {
            LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, receiverFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceiver() {
        try {
            // Unregistering when nothing is registered does nothing, so calling this without a
            // matching registerReceiver is harmless.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载状态-广播接收者
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @SuppressWarnings("deprecation")
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "cmd" extra reads as -1. That case broadcasts "updatingPaper", shows a
            // toast that the update was cancelled and returns without reloading.
            int cmdCode = intent.getIntExtra("cmd", -1);
            switch (cmdCode) {
                case -1:
                    broadcastUpdating();
                    ToastUtil.showToast(context, R.string.exam_cancel_update, Toast.LENGTH_SHORT);
                    return;
                // Completion sets the banner to its finished state. With no papers loaded it
                // returns early; otherwise it takes courseId from the first paper, marks the
                // center downloaded and falls through to the reload below.
                case 1:
                    downloadText.setText("下载完成");
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.exam_icon_downloaded), null,
                            null, null);
                    downloadText.setTextColor(ThemeColors.primaryColor);
                    downloadLayout.setBackgroundColor(0xffc7fdcf);
                    ToastUtil.showToast(context, R.string.exam_finished_update_question,
                            Toast.LENGTH_SHORT);
                    if (papers == null || papers.size() <= 0) {
                        return;
                    }
                    courseId = papers.get(0).getCourseID();
                    PaperDao.markCenterDownloaded("" + courseId, centerId);
                    break;
                // Progress only restyles the banner and returns, with no reload.
                case 2:
                    downloadText.setText("下载中");
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.drawable.exam_icon_downloading), null);
                    downloadText.setTextColor(ThemeColors.primaryColor);
                    downloadLayout.setBackgroundColor(0xffdcfbff);
                    return;
                // Failure restyles the banner, shows a toast and then reloads the list like
                // completion; any other code is ignored.
                case 4:
                    downloadText.setText("下载失败");
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.exam_icon_downloaded), null,
                            null, null);
                    downloadText.setTextColor(0xff40960d);
                    downloadLayout.setBackgroundColor(0xffc7fdcf);
                    ToastUtil.showToast(context, "下载失败", Toast.LENGTH_SHORT);
                    break;
                default:
                    return;
            }
            // 需要重新从DB加载数据
            papers = PaperDao.queryPapersByCenter(centerId, UserSession.getUserId());
            showPapers(papers);
        }
    }


}
