/*
 * Shows a courseware's video parts as an expandable list, lets the user tick videos that are not
 * yet downloaded, and queues the ticked ones for download. initData reads the intent extras,
 * builds a Handler and posts a read of parts from VideoDao; message 101 then either shows those
 * parts or fetches them through ListRequest, whose callback fills partList. The part and video
 * checked flags, checkedCount and allSelected are shared by the click handlers, and
 * refreshCheckState recomputes the select-all icon from them. startDownload passes through several
 * gates before it posts downloadSelected, which sends message 100 to clear the selection. EventBus
 * subscribers apply download progress to single videos and resume a download that was left
 * pending.
 */
package com.obdera.accmobile.course.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadChecker;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.video.VideoDownloadUtils;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.adapter.DownloadVideoListAdapter;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.download.CourseDownloadRequest;
import com.obdera.accmobile.course.request.ListRequest;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.course.util.CourseDialog;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.cache.VideoDao;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * S is only the element type given to ListRequest and BuildCallback; the results are cast to
 * VideoPart wherever they are used.
 */
public class DownloadVideoActivity<S> extends BaseModelActivity {

    /**
     * Used as the Logger tag and as the tag under which the state request is added to the Volley
     * request queue.
     */
    private static final String logTag = "DownloadVideoActivity";
    /**
     * 课件
     */
    private Cware cware;
    /**
     * parts 的列表
     */
    private ArrayList<VideoPart> partList;
    /**
     * 下载开通状态，1 为已开通
     */
    private int downloadState;
    /**
     * 距离开通时间 >0 无法下载
     */
    private int distanceDay = 0;
    /**
     * 未下载课件的数量
     */
    private int undownloadedCount;
    /**
     * 选中数量
     */
    private int checkedCount;
    /**
     * 是否全选
     */
    private boolean allSelected;
    /**
     * UI 界面
     */
    private TextView typeButton;
    private ExpandableListView videoListView;
    private ImageView selectAllImage;
    private TextView downloadText;
    private LinearLayout navigationBar;
    private RelativeLayout loadingLayout;
    /**
     * 适配器
     */
    private DownloadVideoListAdapter adapter;
    /**
     * Created in initData with no Looper argument; it handles 100 (clear the selection after a
     * batch is queued) and 101 (show cached parts or load them).
     */
    private Handler handler;
    /**
     * Comes from the "mediaType" intent extra, default 0; 1 hides the navigation bar, and the
     * value is passed to the DAO, the adapter, the download utilities and the download path
     * lookup.
     */
    private int mediaType;

    /**
     * 列表是否为静止状态
     */
    private boolean isListIdle = true;
    // 是否正在加载数据
    private boolean loading = false;
    /**
     * Set to true only after permission, storage and path checks pass, and back to false when the
     * posted downloadSelected has run, so startDownload cannot start a second batch in between.
     */
    private boolean downloading = false;

    // 等待确认后继续下载
    private boolean pendingDownload = false;

    /**
     * 滑动时的状态改变
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A touch scroll marks the list busy and only SCROLL_STATE_IDLE clears it; a fling
            // leaves the flag false, so progress events of type 5 are dropped until the list
            // settles.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                isListIdle = false;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                isListIdle = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Only a successful result hides the loading layout; a successful but empty list leaves
     * partList and the adapter as they were.
     */
    private BuildCallback<S> dataCallback = new BuildCallback<S>() {

        @Override
        public void buildDataCallBack(BuildResult<S> buildResult) {
            if (buildResult != null && buildResult.getSuccess()) {
                hideLoading();
                ArrayList<S> videoParts = (ArrayList<S>) buildResult.getData();
                if (!ListUtil.isEmpty(videoParts)) {

                    if (partList == null) {
                        partList = new ArrayList<>();
                    }
                    // Clearing and refilling keeps the same list instance that an existing adapter
                    // already holds.
                    partList.clear();
                    partList.addAll((ArrayList<VideoPart>) videoParts);
                    // Statuses are refreshed from local download records before refreshPartList
                    // counts undownloaded videos, so finished downloads are not shown as
                    // selectable.
                    VideoDownloadUtils.refreshPartsDownloadStatus(partList, mediaType);
                    refreshPartList();
                }
            }
        }
    };

    /**
     * Sends the courseware's cw id as the request's only parameter; the result arrives in
     * dataCallback.
     */
    private void loadVideoList() {
        showLoading();
        ListRequest<S> listRequest = new ListRequest<>(CourseUrlType.VIDEO_LIST, dataCallback);
        listRequest.getRequest().addParam("", cware.getCwID());
        listRequest.start();
    }

    /**
     * 刷新下载类型
     */
    private void refreshDownloadType() {

        // Resets the select-all icon to unselected; the type label depends on whether the stored
        // download video type is "1".
        selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
        if ("1".equals(DownloadConfig.getInstance().getDownloadVideoType())) {
            typeButton.setText("");
        } else {
            typeButton.setText("");
        }
        refreshPartList();
    }

    /**
     * 更新
     */
    private void refreshPartList() {
        // Counts videos whose status is 0 as undownloaded; e.g. parts holding statuses [0,1] and
        // [0,2,0] give 3. The first call builds the adapter, sets its part listener and expands
        // groups; later calls only hand the list to the adapter.
        if (partList == null) {
            return;
        }

        undownloadedCount = 0;
        for (VideoPart part : partList) {
            List<Video> videos = part.getVideoList();
            for (Video video : videos) {
                if (video.getDownloadStatus() == 0) {
                    undownloadedCount++;
                }
            }
        }
        if (adapter != null) {
            adapter.setVideoParts(partList);
        } else {
            adapter = new DownloadVideoListAdapter(context, partList, cware.getCwID(), mediaType);
            videoListView.setAdapter(adapter);
            adapter.setListener(new DownloadVideoListAdapter.OnPartClickListener() {
                @Override
                public void onPartSelected(VideoPart part) {
                    // Toggling a part changes only its videos with status 0 and keeps checkedCount
                    // in step: unticking removes each ticked one, ticking adds each unticked one.
                    // Matching is by part ID, so every list entry sharing that ID is changed.
                    if (part.isChecked()) {
                        part.setChecked(false);
                        for (VideoPart videoPart : partList) {
                            // part一样时
                            if (videoPart.getPartID().equals(part.getPartID())) {
                                List<Video> videoList = videoPart.getVideoList();
                                for (Video video1 : videoList) {
                                    // 如果没有下载过,更新选中的总数
                                    if (video1.getDownloadStatus() == 0 && video1.isChecked()) {
                                        video1.setChecked(false);
                                        checkedCount--;
                                    }
                                }
                            }
                        }
                    } else {
                        part.setChecked(true);
                        for (VideoPart videoPart : partList) {
                            // part一样时
                            if (videoPart.getPartID().equals(part.getPartID())) {
                                List<Video> videoList = videoPart.getVideoList();
                                for (Video video1 : videoList) {
                                    // 如果没有下载过,更新选中的总数
                                    if (video1.getDownloadStatus() == 0 && !video1.isChecked()) {
                                        video1.setChecked(true);
                                        checkedCount++;
                                    }
                                }
                            }
                        }
                    }
                    refreshCheckState();
                }
            });
            // Groups are expanded only when the adapter is first created, so later refreshes keep
            // any groups the user collapsed.
            for (int i = 0; i < partList.size(); i++) {
                videoListView.expandGroup(i);
            }
        }
    }

    /**
     * 下载所有选中的课件
     */
    private void downloadSelected() {

        // Takes its path from getDownloadPath, which is a separate call from the
        // getAvailableDownloadPath check made in startDownload; message 100 then clears the
        // selection on the handler thread.
        String path = DownloadPathChecker.getDownloadPath();
        VideoDownloadUtils.downloadCheckedVideos(partList, cware, path, mediaType);
        handler.sendEmptyMessage(100);
    }

    /**
     * 重置下载等待标示
     */
    private void resetPending() {
        pendingDownload = false;
    }

    @SuppressLint("ShowToast")
    private void showDistanceDialog() {
        // The dialog is shown before its views are filled in; the message includes distanceDay.
        // Confirm closes it and opens OpenDownloadActivity, while cancel only closes it.
        final CourseDialog courseDialog = new CourseDialog(context);
        courseDialog.show();
        CourseDialog.CourseView courseView = courseDialog.getCourseView();
        String message = "" + distanceDay + "";
        TextView title = courseView.titleView;
        title.setText("");
        TextView view = courseView.messageView;
        view.setText(message);
        TextView confirmView = courseView.confirmView;
        confirmView.setText("申请提前开通");
        TextView cancelView = courseView.cancelView;
        cancelView.setText("");

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                courseDialog.cancel();
                Intent intent = new Intent(context, OpenDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 清空所有选中的条目
     */
    private void clearSelection() {
        // Unlike the select-all toggle, this clears every flag whatever the download status, then
        // zeroes checkedCount so refreshCheckState shows the unselected icon.
        if (partList != null) {
            for (VideoPart part : partList) {
                part.setChecked(false);
                List<Video> videos = part.getVideoList();
                for (Video video : videos) {
                    video.setChecked(false);
                }
            }
        }
        checkedCount = 0;
        refreshCheckState();
    }

    /**
     * The loading flag always mirrors the loading layout's visibility.
     */
    protected void showLoading() {
        loading = true;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The cached state is read first, and the network is asked only for a logged-in user whose
     * cached state is not 1. A reply with code 1 updates downloadState and distanceDay, but only
     * state 1 is saved, so distanceDay is fetched again on each visit. No error listener is given.
     */
    private void requestDownloadState() {
        downloadState = CourseCacheUtils.getDownloadState(cware.getEduSubjectID(), UserSession.getUserId());
        if (!UserSession.isLoggedIn() || downloadState == 1) {
            return;
        }
        String versionCode = PhoneUtil.getVersionName(context);
        CourseDownloadRequest downloadStateRequest =
                new CourseDownloadRequest(versionCode, cware.getCwID(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response.optInt("code") == 1) {
                            // 状态成功
                            downloadState = response.optInt("downLoad");
                            distanceDay = response.optInt("distanceDay");
                            if (downloadState == 1) {
                                // 如果已经开通下载,存数据库
                                CourseCacheUtils.saveDownloadState(cware.getEduSubjectID(), UserSession.getUserId(),
                                        downloadState);
                            }
                        }
                    }
                }, null);
        BaseApplication.getInstance().addToRequestQueue(downloadStateRequest, logTag);
    }

    /**
     * Any status above 1 (e.g. 2 while in progress, or 6) becomes 4; statuses 0 and 1 are left
     * alone. Called when a progress-0 event arrives.
     */
    private void resetUnfinishedStatus() {
        if (partList == null) {
            return;
        }
        for (VideoPart part : partList) {
            List<Video> videos = part.getVideoList();
            for (Video video : videos) {
                if (video.getDownloadStatus() > 1) {
                    video.setDownloadStatus(4);
                }
            }
        }
        refreshPartList();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.download_video);
    }

    @Override
    protected void initContent() {
        refreshDownloadType();
        requestDownloadState();
    }

    @Override
    protected void initView() {
        navigationBar = (LinearLayout) findViewById(R.id.navigation_bar);

        // mediaType is assigned only in initData; until then it is 0 and the bar stays visible.
        if (mediaType == 1) {
            // 隐藏
            navigationBar.setVisibility(View.GONE);
        } else {
            navigationBar.setVisibility(View.VISIBLE);
        }

        loadingLayout = (RelativeLayout) findViewById(R.id.loading_dialog);
        typeButton = (TextView) findViewById(R.id.typeButton);
        selectAllImage = (ImageView) findViewById(R.id.allImageView);
        downloadText = (TextView) findViewById(R.id.downloadTextView);
        videoListView = (ExpandableListView) findViewById(R.id.videoListView);
        titleBar.getTitle_text().setText("");
        titleBar.getRight_button().setText("");
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // Checks run in a fixed order: not already downloading, parts loaded, something ticked,
        // download allowed, network, then permission, storage and path.
        if (downloading || partList == null) {
            //下载中，不需要操作
            // 或者没有课件
            return;
        }

        if (checkedCount == 0) {
            return;
        }

        // The state is read again from the cache because the request saves only state 1.
        // distanceDay is set only by a network reply, so before one arrives it is 0 and this gate
        // lets the download through.
        downloadState = CourseCacheUtils.getDownloadState(cware.getEduSubjectID(), UserSession.getUserId());
        if (downloadState != 1 && distanceDay > 0) {
            showDistanceDialog();
            return;
        }

        // Set before the network check, so if that check stops here, a later PersonalStub event
        // with the download check off calls startDownload again.
        pendingDownload = true;

        if (!DownloadChecker.Companion.checkNetworkForDownload(this)) {
            return;
        }

        PermissionDialogs.requestPermissions(this, new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        //下载前先判断手机上存储空间是否充足
                        if (!DownloadChecker.Companion.checkStorageAvailable()) {
                            return;
                        }
                        String videoDownloadPath = DownloadPathChecker.getAvailableDownloadPath(context);
                        if (!StringUtil2.isNotEmpty(videoDownloadPath)) {
                            return;
                        }
                        downloading = true;
                        // The dialog cannot be dismissed by the user; errors from show or cancel
                        // are only printed, so the download still goes ahead.
                        final ProgressDialog progressDialog = LoadingDialogs.createProgressDialog(context,
                                getString(R.string.download_batch_start_downloading));
                        progressDialog.setCancelable(false);
                        try {
                            progressDialog.show();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        // Posting lets the progress dialog appear before downloadSelected runs on
                        // the handler's looper; downloading is cleared only after the work is
                        // done.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadSelected();
                                try {
                                    progressDialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                downloading = false;
                            }
                        });
                        // Runs right after posting, so pendingDownload is cleared before
                        // downloadSelected actually executes.
                        resetPending();
                    }

                    @Override
                    public void onDenied() {
                        // On denial only a toast is shown; pendingDownload stays true, so a later
                        // PersonalStub event can retry.
                        ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
                    }
                }, getString(R.string.request_storage_title_hint),
                getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * undownloadedCount is recounted from the statuses. The icon shows selected when checkedCount
     * is nonzero and at least undownloadedCount; e.g. with 3 undownloaded, 3 ticked is selected
     * and 2 is not. Nothing is drawn until the adapter exists.
     */
    public void refreshCheckState() {
        if (partList == null) {
            return;
        }
        undownloadedCount = 0;
        for (VideoPart part : partList) {
            List<Video> videos = part.getVideoList();
            for (Video video : videos) {
                if (video.getDownloadStatus() == 0) {
                    undownloadedCount++;
                }
            }
        }
        if (adapter != null) {
            if (checkedCount == 0) {
                allSelected = false;
                selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
            } else {
                if (checkedCount > undownloadedCount || checkedCount == undownloadedCount) {
                    allSelected = true;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                } else {
                    allSelected = false;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                }
            }
            adapter.setVideoParts(partList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initListeners() {
        videoListView.setOnScrollListener(scrollListener);

        // Flips the stored download video type between "0" and "1", which applies to downloads
        // started afterwards, and drops any pending download.
        typeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                resetPending();
                String videoType = DownloadConfig.getInstance().getDownloadVideoType();
                if ("1".equals(videoType)) {
                    // 切换成标清
                    typeButton.setText("");
                    ToastUtil.showCentered(context, "接下来将会下载标清");
                    DownloadConfig.getInstance().setDownloadVideoType("0");
                } else {
                    // 切换成高清
                    typeButton.setText("");
                    ToastUtil.showCentered(context, "接下来将会下载高清");
                    DownloadConfig.getInstance().setDownloadVideoType("1");
                }

            }
        });

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                DownloadVideoActivity.this.finish();
            }
        });

        selectAllImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                resetPending();
                // Both branches touch only status-0 videos. Selecting recounts from zero, e.g. two
                // parts with 2 and 1 undownloaded videos give checkedCount 3; clearing sets it to
                // 0.
                if (allSelected) {
                    checkedCount = 0;
                    // 全选变成全不选
                    for (VideoPart part : partList) {
                        part.setChecked(false);
                        List<Video> videos = part.getVideoList();
                        for (Video video : videos) {
                            // 如果没有下载的改成false
                            if (video.getDownloadStatus() == 0) {
                                video.setChecked(false);
                            }
                        }
                    }
                    allSelected = false;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else {
                    // false 变成全选
                    checkedCount = 0;
                    for (VideoPart part : partList) {
                        part.setChecked(true);
                        List<Video> videos = part.getVideoList();
                        for (Video video : videos) {
                            // 如果没有下载的改成true
                            if (video.getDownloadStatus() == 0) {
                                video.setChecked(true);
                                checkedCount++;
                            }
                        }
                    }
                    allSelected = true;
                    selectAllImage.setImageResource(R.drawable.list_btn_duoxuan_s);
                }
                refreshCheckState();
            }
        });

        downloadText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startDownload();
            }
        });

        videoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                ViewClickTracker.onGroupClick(this, parent, v, groupPosition, id);
                return false;
            }
        });

        videoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);

                resetPending();
                // groupPosition and childPosition index partList and the part's video list
                // directly, so they must match what the adapter is showing.
                VideoPart part = partList.get(groupPosition);
                List<Video> videos = part.getVideoList();
                final Video video = videos.get(childPosition);
                // A video is blocked when backType is set and not "0" and it has no liveDownUrl;
                // returning true consumes the click without changing any selection.
                if (video.getBackType() != null && !"0".equals(video.getBackType()) && (video.getLiveDownUrl() == null || "".equals(video.getLiveDownUrl()))) {
                    // 禁止下载
                    ToastUtil.showCentered(context, "您要下载的文件正在制作中，暂不提供下载！");
                    return true;
                }
                // Only status-0 videos change state. Unticking a video always unticks its part;
                // ticking one leaves the part ticked only if every video in it, downloaded or not,
                // is ticked.
                if (video.isChecked()) {
                    if (video.getDownloadStatus() == 0) {
                        video.setChecked(false);
                        checkedCount--;
                        part.setChecked(false);
                    }
                } else {
                    if (video.getDownloadStatus() == 0) {
                        // 选中的时候要加上
                        video.setChecked(true);
                        checkedCount++;
                        part.setChecked(true);
                        for (Video video2 : videos) {
                            if (!video2.isChecked()) {
                                part.setChecked(false);
                                break;
                            }
                        }
                    }
                }
                refreshCheckState();
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // The courseware is passed as a Serializable extra, and every request and lookup on this
        // screen is keyed by its IDs.
        mediaType = getIntent().getIntExtra("mediaType", 0);
        cware = (Cware) getIntent().getSerializableExtra("downloadCware");

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 100 follows a queued batch; 101 follows the DAO read and falls back to a network
                // load, or to a toast when offline, when no cached parts exist.
                switch (msg.what) {
                    case 100:
                        clearSelection();
                        break;
                    case 101:
                        if (partList != null && partList.size() > 0) {
                            refreshPartList();
                        } else {
                            if (NetworkUtil.isNetworkAvailable(context)) {
                                loadVideoList();
                            } else {
                                ToastUtil.showCentered(context, R.string.global_no_internet);
                                hideLoading();
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // Posting defers the DAO read and status refresh until the current message finishes; the
        // 101 it sends then decides between showing and fetching.
        handler.post(new Runnable() {

            @Override
            public void run() {
                partList = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), false, mediaType);
                VideoDownloadUtils.refreshPartsDownloadStatus(partList, mediaType);
                handler.sendEmptyMessage(101);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration and unregistration pair up, so the subscriber methods receive events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下载
     */
    @Subscriber(tag = "1")
    public void onEventMainThread(DownloadItem item) {
        // Progress 0 needs no video and resets all unfinished statuses; any other code needs a
        // download index and a matching video in partList, or the event is ignored.
        if (item == null) {
            return;
        }
        int progress = item.progress;
        Video video = null;
        if (progress != 0) {
            if (item.download == null || item.download.getDownloadIndex() == null) {
                return;
            }
            if (ListUtil.isEmpty(partList)) {
                return;
            }
            video = VideoDownloadUtils.findVideoInParts(partList, item.download.getDownloadIndex());
            if (video == null) {
                return;
            }
        }
        // For progress 0, video is still null here.
        Logger.log(logTag, "DownloadReceiver cmd:" + progress + " baseFile: " + video);
        switch (progress) {
            case 0:
                resetUnfinishedStatus();
                return;
            // A -1 and a 4 both leave the video in status 4, the same status resetUnfinishedStatus
            // uses.
            case -1:
                video.setDownloadStatus(4);
                break;
            case 4:
                video.setDownloadStatus(4);
                break;
            case 5:
                // Progress updates are skipped while the list is scrolling; the next update after
                // it settles brings the values up to date.
                if (!isListIdle) {
                    return;
                }
                video.setDownloadSize(item.download.getDownloadSize());
                video.setFileSize(item.download.getFileSize());
                video.setPercent(item.download.getPercent());
                video.setDownloadStatus(2);
                break;
            case 6:
                video.setDownloadSize(item.download.getDownloadSize());
                video.setFileSize(item.download.getFileSize());
                video.setPercent(item.download.getPercent());
                video.setDownloadStatus(6);
                break;
            // A finished download gets status 1 and its stored path, looked up by cw id, video id
            // and mediaType as text.
            case 8:
                video.setDownloadSize(item.download.getDownloadSize());
                video.setFileSize(item.download.getFileSize());
                video.setPercent(item.download.getPercent());
                video.setDownloadStatus(1);
                video.setDownloadPath(CourseCacheUtils.getDownloadPath(cware.getCwID(), video.getVideoID(), mediaType + ""));
                break;
            default:
                return;
        }

        // Recounts undownloaded videos and passes the updated list to the adapter.
        refreshPartList();
    }

    /**
     * 下载确认关闭后继续等待中的下载
     */
    @Subscriber
    public void onEventMainThread(PersonalStub stub) {
        // Acts only when the download check setting is off: a pending download is restarted, then
        // the flag is cleared. While the check is on, the pending flag is kept.
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            if (pendingDownload) {
                startDownload();
            }
            resetPending();
        }
    }

    /**
     * 生命周期
     */
    @Override
    public void onPause() {
        // Both lifecycle overrides only call through to the superclass.
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
