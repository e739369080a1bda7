/*
 * Shows the papers of one exam center in PaperActivity and handles downloading all of that
 * center's questions. The constructor reads the center and subject from the activity's intent
 * extras and adds the center id to the PAPER params. It then picks a cached-only load or a
 * cached-then-network load. Every answer arrives in buildDataCallBack, passes through
 * onPapersLoaded and ends in showPapers, which builds a new adapter. For paid users the title bar
 * opens a menu that starts UpdateService or deletes stored downloads, and DownloadReceiver turns
 * that service's local broadcasts into banner and list updates.
 */
package com.obdera.accmobile.exam.ui.controller;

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
import com.obdera.accmobile.app.stat.CourseBuyDialog;
import com.obdera.accmobile.app.ui.widget.MenuPopupWindow;
import com.obdera.accmobile.app.ui.widget.ShopTitleBar;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.accmobile.exam.adapter.PaperListAdapter;
import com.obdera.accmobile.exam.data.ExamDbQuery;
import com.obdera.accmobile.exam.data.ExamDbSaver;
import com.obdera.accmobile.exam.entity.Center;
import com.obdera.accmobile.exam.entity.Paper;
import com.obdera.accmobile.exam.request.ExamRequestFactory;
import com.obdera.accmobile.exam.url.ExamApiAction;
import com.obdera.accmobile.exam.newexam.util.ApiUrls;
import com.obdera.accmobile.exam.task.CenterQuestionTypeLoader;
import com.obdera.accmobile.exam.task.UpdateService;
import com.obdera.accmobile.exam.ui.PaperActivity;
import com.obdera.accmobile.login.nav.LoginHelper;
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
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;
import com.obdera.startup.theme.ThemeColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 试卷列表控制器
 */
public class PaperController<S> implements BuildCallback<S> {

    private PaperListAdapter adapter;
    private PaperActivity activity;
    private Center center;
    public XListView listView;
    private CourseSubject subject;
    private RequestParams requestParams;
    private View downloadLayout;
    private TextView downloadTextView;
    /**
     * Set by registerDownloadReceiver; each call makes a new one and unregisterDownloadReceiver
     * removes only the latest.
     */
    private PaperController<S>.DownloadReceiver downloadReceiver;
    private IntentFilter filter;
    private BaseBuilder<S> dataRequest;
    /**
     * Backing list of the adapter; refreshPaper edits one entry in place and each load or delete
     * replaces the whole list.
     */
    private ArrayList<Paper> papers;

    /**
     * initView must run before setCenter, because setCenter can reach loadPapersForCenter, which
     * uses listView. The title bar is built last and shows the center's name.
     */
    public PaperController(PaperActivity activity) {
        this.activity = activity;
        this.center = (Center) activity.getIntent().getSerializableExtra("center");
        this.subject = (CourseSubject) activity.getIntent().getSerializableExtra("subject");

        this.requestParams = ExamApiAction.PAPER;
        dataRequest = new ExamRequestFactory<>(requestParams, this);
        initView();
        setCenter(center);
        initTitleBar(activity.getTitleBar());
    }

    private void initTitleBar(ShopTitleBar titleBar) {
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                activity.finish();
            }
        });


        final ImageView rightBtn = (ImageView) titleBar.get_view().findViewById(R.id.bar_right_btn);
        //购物车
        TextView selectNum = (TextView) titleBar.get_view().findViewById(R.id.select_num);
        // Paid users get the more-menu icon. Others get the cart icon with its count view, and a
        // tap opens the cart when logged in or the login page otherwise.
        if (UserSession.isPaidUser()) {
            rightBtn.setImageResource(R.drawable.bg_paper_more_down);
        } else {
            rightBtn.setImageResource(R.drawable.nav_btn_gwc_n);
            selectNum.setVisibility(View.VISIBLE);
        }

        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (UserSession.isPaidUser()) {
                    showMoreMenu();
                } else {
                    if (UserSession.isLogin()) {
                        Intent it = new Intent(activity, ShoppingCartActivity.class);
                        activity.startActivity(it);
                    } else {
                        LoginHelper.openLoginPage(activity);
                    }
                }
            }
        });

        titleBar.setTitle(center.getCenterName());
    }

    /**
     * The answer's list only decides whether anything came back. For a non-empty answer, the
     * papers shown are re-read from the database for this center and user and sorted by sequence
     * in ascending order, e.g. sequences 3, 1, 2 show as 1, 2, 3. A code-0 answer also saves the
     * timestamp that loadPapers checks. A successful empty answer changes nothing on screen.
     */
    private void onPapersLoaded(BuildResult<S> result) {
        if (result.getSuccess()) {
            papers = (ArrayList<Paper>) result.getData();
            if (papers != null && papers.size() > 0) {
                papers = ExamDbQuery.getPapers(center.getCenterID(), UserSession.getUid());
                //写入缓存
                if (result.getCode() == 0) {
                    UrlCache.save(AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + center.getCenterID());
                }
                Collections.sort(papers, new Comparator<Paper>() {
                    @Override
                    public int compare(Paper p1, Paper p2) {
                        return compareInts(p1.getSequence(), p2.getSequence());
                    }
                });
                setPapers(papers);
            }
        }
        // The indicators stop on success and when the network step fails, the last step of each
        // load that shows them; a failed database step is followed by that network step.
        if (result.getSuccess() || result.getCode() == 0) {
            listView.stopRefresh();
            listView.stopLoadMore();
            activity.hideLoading();
        }
    }

    /**
     * Returns -1, 0 or 1 without subtracting, so it cannot overflow; lhs - rhs for
     * Integer.MIN_VALUE and 1 would wrap to a positive number.
     */
    public int compareInts(int lhs, int rhs) {
        return lhs == rhs ? 0 : lhs > rhs ? 1 : -1;
    }

    /**
     * 初始化View
     */

    public void initView() {
        // The download banner starts hidden. Pull-to-refresh runs fetchPapers, and load-more is
        // disabled, so onLoadMore stays empty.
        listView = (XListView) activity.findViewById(R.id.examPaperListView);
        downloadLayout = activity.findViewById(R.id.exam_download_layout);
        downloadLayout.setVisibility(View.GONE);
        downloadTextView = (TextView) activity.findViewById(R.id.examDownloadTextView);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setListRefreshListener(new XListView.ListRefreshListener() {

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                fetchPapers();
            }
        });

    }

    /**
     * Recomputes one row's counts from the database for the current user. Undone is question count
     * minus done, e.g. 50 questions with 12 done gives 38. A paper with questions stored locally
     * but no downloaded flag is flagged in both the item and the database. Exceptions, such as a
     * position outside the adapter, are printed and the method stops.
     */
    public void refreshPaper(int position) {
        try {
            Paper item = (Paper) adapter.getItem(position);
            item.setUndoNum(item.getQuesNum() - ExamDbQuery.countDoneQuestions(UserSession.getUid(), item.getPaperViewID()));
            item.setErrorNum(ExamDbQuery.countErrorQuestions(UserSession.getUid(), item.getPaperViewID()));
            item.setFavoriteNum(ExamDbQuery.countFavoriteQuestions(UserSession.getUid(), item.getPaperViewID()));
            item.setIsFree(item.getIsFree());
            //检查最新下载状态
            if (ExamDbQuery.hasPaperQuestions(item.getPaperID() + "", center.getCenterID()) && !Paper.DOWNLOAD_ALREADY.equals(item.getIsDownload())) {
                item.setIsDownload(Paper.DOWNLOAD_ALREADY);
                ExamDbQuery.markPaperDownloaded(item.getPaperID() + "", center.getCenterID());
            }
            // The old entry is removed only while the index is inside papers; add then puts the
            // item at that index.
            if (position < papers.size())// 防止刷新时papers改变而下标越界
                papers.remove(position);
            papers.add(position, item);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The centerID param is added before loadPapers, whose requests use these params.
     */
    public void setCenter(Center center) {
        this.requestParams.addParam("centerID", center.getCenterID());
        this.center = center;
        loadPapers(center.getCenterID());
    }

    /**
     * 请求某个分类下的试卷列表
     */

    public void loadPapersForCenter(String centerID) {
        // An empty id is only logged; nothing is requested.
        if (StringUtil2.isEmpty(centerID)) {
            Log.d("PaperController", "centerID不能为空");
            return;
        }
        listView.startRefresh();
        // Cached data is shown first; a network fetch follows when online, as the next step of the
        // same run, and both answers arrive through buildDataCallBack.
        if (NetworkUtil.isConnected(activity)) {
            listView.startRefresh();
            // Online, one run does order 1 and then order 0; offline, only order 1 runs.
            dataRequest.setOrder(new int[]{1, 0});
            dataRequest.start();
        } else {
            requestCachedPapers();
        }
        // Runs after either branch; requestPapers checks the connection again before starting the
        // question-type loader for this center.
        requestPapers();
    }

    public void setPapers(ArrayList<Paper> papers) {
        showPapers(papers);
    }

    /**
     * A null or empty list closes the activity after a toast, so a center with no papers does not
     * stay open. Each call builds a new adapter. The banner is shown when UpdateService's centerId
     * equals this center and the device is online, hidden when offline, and left unchanged for
     * other centers.
     */
    private void showPapers(ArrayList<Paper> papers) {
        this.papers = papers;
        if (papers == null || papers.isEmpty()) {
            ToastUtil.showShort(activity, "暂无试卷");
            activity.finish();
            return;
        }
        activity.hideLoading();
        adapter = new PaperListAdapter(activity, papers, center, subject);
        listView.setAdapter(adapter);
        if (center.getCenterID().equals(UpdateService.centerId + "")) {
            if (NetworkUtil.isConnected(activity)) {
                downloadTextView.setText("正在下载试题...");
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 加载试卷
     */

    private void loadPapers(String centerID) {
        // A fresh timestamp with stored paper parts loads from the database only. Otherwise an
        // online device loads cache and network, and an offline one loads the cache with a
        // no-internet toast.
        boolean outOfDate = UrlCache.isExpired(1,
                AssetConfig.getInstance().getProperties().getProperty("EXAM_QZ_PAPER_INTERFACE") + centerID);
        if (!outOfDate && ExamDbQuery.hasPaperParts(centerID, UserSession.getUid())) {
            requestCachedPapers();
        } else {
            if (NetworkUtil.isConnected(activity)) {
                loadPapersForCenter(centerID);
            } else {
                requestCachedPapers();
                ToastUtil.showCentered(activity, R.string.global_no_internet);
            }
        }
    }

    /**
     * 加载试卷列表（获取缓存）
     */

    private void requestCachedPapers() {
        // Order 1 only.
        dataRequest.setOrder(new int[]{1});
        dataRequest.start();
    }

    /**
     * 加载试卷列表（获取最新数据）
     */

    private void reloadPapers() {
        // Same as fetchPapers.
        fetchPapers();
    }

    /**
     * 有网络时启动考试中心的数据加载任务
     */
    private void requestPapers() {
        if (NetworkUtil.isConnected(activity)) {
            new CenterQuestionTypeLoader<>().requestQuestionTypeIds(center.getCenterID(), null);
        }
    }

    /**
     * 弹出更多菜单
     */

    private void showMoreMenu() {
        // Index 0 of the menu is the download item; any other index is the delete item.
        ArrayList<MenuPopupWindow.MenuItem> items = new ArrayList<MenuPopupWindow.MenuItem>();
        final MenuPopupWindow.MenuItem menuItem1 = new MenuPopupWindow.MenuItem("下载全部习题");
        final MenuPopupWindow.MenuItem menuItem2 = new MenuPopupWindow.MenuItem("删除已下载");
        items.add(menuItem1);
        items.add(menuItem2);
        final MenuPopupWindow popup = new MenuPopupWindow(activity, items);
        popup.setOnMenuItemClickListener(new MenuPopupWindow.OnMenuItemClickListener() {

            @Override
            public void onItemClick(ViewGroup popWindow, View parent, int position) {
                if (position == 0) {
                    // Users who are not paid get a purchase prompt instead of a download.
                    if (!UserSession.isPaidUser()) {
                        new CourseBuyDialog(activity).showPurchaseTip(false,subject);
                        return;
                    }
                    if (NetworkUtil.isConnected(activity)) {
                        // A running UpdateService blocks a second start. The toast says whether it
                        // is busy with this center or another one, found by comparing its static
                        // centerId with this center's id.
                        boolean result = isServiceRunning(UpdateService.class.getName());
                        if (!result) {
                            startDownload();
                        } else {
                            if (center.getCenterID().equals(UpdateService.centerId + "")) {
                                ToastUtil.showCentered(activity, "正在下载，请稍候");
                            } else {
                                ToastUtil.showCentered(activity, R.string.exam_updateing_question);
                            }
                        }
                    } else {
                        ToastUtil.showCentered(activity, R.string.global_no_internet);
                    }
                } else {
                    if (center != null) {
                            showDeleteDialog();
                    }
                }
                popup.dismiss();
            }
        });
        popup.showAtAnchor(activity.getTitleBar().get_view());
    }

    @SuppressLint("ShowToast")
    private void showDeleteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        ConfirmDialog.ConfirmDialogViews views = dialog.getViews();
        views.messageText.setText("确定要删除？");
        views.confirmButton.setText("确定");
        views.cancelButton.setText("取消");
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                dialog.cancel();
                // Confirming hides the banner, clears the center's stored downloads, then re-reads
                // and shows the papers. showPapers may close the activity when nothing is left,
                // and the per-paper cache keys are still removed for the re-read list.
                if (center != null) {
                    downloadLayout.setVisibility(View.GONE);
                    ExamDbSaver.clearCenterDownloads(center.getCenterID());
                    papers = ExamDbQuery.getPapers(center.getCenterID(), UserSession.getUid());
                    showPapers(papers);
                    ToastUtil.showToast(activity, "删除成功", Toast.LENGTH_SHORT);
                    clearPaperCache(papers,center.getCenterID()); //清楚缓存标志
                }
            }

        });
    }


    /**
     * 清除试卷的缓存标志
     */
    private void clearPaperCache(ArrayList<Paper> papers,String centerID) {
        // One key per paper: the joined examapi property, then the paper view id, then the center
        // id.
        Logger.info(PaperController.class.getSimpleName(),"clear allPaper cacheFlag");
        for (Paper paper : papers) {
            UrlCache.removeCache(ApiUrls.joinProperties("examapi","EXAM_QZ_PAPERQUESTIONALLINFOS_INTERFACE") + paper.getPaperViewID() + centerID);
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // The center id must parse as an int, since Integer.valueOf throws NumberFormatException
        // otherwise. The banner switches to its downloading look at once, without waiting for a
        // broadcast.
        Intent it = new Intent(activity, UpdateService.class);
        it.putExtra("updateExam", true);
        it.putExtra("centerID", Integer.valueOf(center.getCenterID()));
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startService(it);
        downloadLayout.setVisibility(View.VISIBLE);
        downloadTextView.setText("下载中");
        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                activity.getResources().getDrawable(R.drawable.exam_icon_downloading), null);
        downloadTextView.setTextColor(ThemeColors.primaryColor);
        downloadLayout
                .setBackgroundColor(0xFFDCFBFF);
    }

    /**
     * 请求最新试卷列表数据
     */
    public void fetchPapers() {
        // Order 0 alone, the same step that loadPapersForCenter runs after order 1.
        dataRequest.setOrder(new int[]{0});
        dataRequest.start();
    }

    @Override
    public void buildDataCallBack(BuildResult<S> result) {
        // The request is cast to ExamApiAction; only PAPER answers are handled and any other is
        // dropped.
        switch ((ExamApiAction) result.getRequest()) {
            case PAPER:
                onPapersLoaded(result);
                break;
            default:
                break;
        }
    }

    public class DownloadReceiver extends BroadcastReceiver {

        public DownloadReceiver() {
            super();
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts for other centers are dropped. A missing centerID reads as -2 and is
            // compared to the center id as text.
            if (center == null || !center.getCenterID().equals(intent.getIntExtra("centerID", -2) + ""))
                return;
            int cmd = intent.getIntExtra("cmd", -1);
            // A missing cmd reads as -1 and sends cmd 0 under the action updatingPaper. That
            // action differs from updatePaper, the one this receiver is registered for.
            if (cmd == -1) {
                // 停止自动更新
                sendCancelBroadcast();
                ToastUtil.showToast(context, R.string.exam_cancel_update, Toast.LENGTH_SHORT);
            } else {
                // 1 and 4 set the finished or failed banner and then go on to reload papers from
                // the database. 2 sets the downloading banner and, like any other value, returns
                // without reloading.
                switch (cmd) {
                    case 1:
                        downloadTextView.setText("下载完成");
                        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.exam_icon_downloaded), null, null, null);
                        downloadTextView.setTextColor(ThemeColors.primaryColor);
                        downloadLayout
                                .setBackgroundColor(0xFFC7FDCF);
                        ToastUtil.showToast(context, R.string.exam_finished_update_question, Toast.LENGTH_SHORT);
                        break;
                    case 4:
                        downloadTextView.setText("下载失败");
                        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.exam_icon_downloaded), null, null, null);
                        downloadTextView.setTextColor(0xFF40960D);
                        downloadLayout
                                .setBackgroundColor(0xFFC7FDCF);
                        ToastUtil.showToast(context, "下载失败", Toast.LENGTH_SHORT);
                        break;
                    case 2:
                        downloadTextView.setText("下载中");
                        downloadTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                context.getResources().getDrawable(R.drawable.exam_icon_downloading), null);
                        downloadTextView.setTextColor(ThemeColors.primaryColor);
                        downloadLayout
                                .setBackgroundColor(0xFFDCFBFF);
                        return;
                    default:
                        return;
                }
                papers = ExamDbQuery.getPapers(center.getCenterID(), UserSession.getUid());
                showPapers(papers);
            }
        }
    }

    /**
     * 发送取消更新的广播
     */
    private void sendCancelBroadcast() {
        Intent intent = new Intent();
        intent.putExtra("cmd", 0);
        intent.setAction("updatingPaper");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * 注册广播
     */
    public void registerDownloadReceiver() {
        // A new receiver and filter are made on each call; a registration error is printed, not
        // rethrown.
        this.downloadReceiver = new DownloadReceiver();
        this.filter = new IntentFilter();
        this.filter.addAction("updatePaper");
        try {
            LocalBroadcastManager.getInstance(activity).registerReceiver(this.downloadReceiver, this.filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解注册广播
     */
    public void unregisterDownloadReceiver() {
        try {
            // Removes the receiver stored by the latest register call; any error is printed.
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(this.downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 检查本地service是否正在运行
    private boolean isServiceRunning(String serviceName) {
        // Checks at most 30 running services, comparing each one's full class name with
        // serviceName.
        ActivityManager myManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (serviceName.equals(runningService.get(i).service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
