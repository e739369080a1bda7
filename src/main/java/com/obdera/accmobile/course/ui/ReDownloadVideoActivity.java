/*
 * Lets the user pick videos of one courseware, grouped by part in an expandable list, and queue
 * the picked ones for download. The courseware arrives as an Intent extra. initData posts message
 * 102, which loads parts from VideoDao and falls back to a network list request when the database
 * has none; message 101 then redraws the list. Selection lives both on the VideoPart and Video
 * objects and in checkedCount: every click handler adjusts them, and refreshCheckState reconciles
 * them with the select-all icon and the download button label. Download progress arrives as
 * EventBus events that update the matching Video and redraw the list. Starting a batch first
 * checks the cached download flag, the network, storage permissions and storage availability.
 */
package com.obdera.accmobile.course.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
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
import com.obdera.baseui.activity.views.TitleBarView;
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
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The type parameter S is passed through to the list request and its callback as their result
 * type.
 */
public class ReDownloadVideoActivity<S> extends BaseModelActivity {
    private RelativeLayout loadingDialogLayout;
    private ExpandableListView videoListView;
    private Cware cware;
    /**
     * Replaced outright on each database load and null until the first one, which is why most
     * methods check it for null before iterating.
     */
    private ArrayList<VideoPart> videoParts;
    private DownloadVideoListAdapter videoPartAdapter;
    private RelativeLayout leftLayout;
    private TextView downloadingNumView;
    private ImageView closeView;
    private ImageView allImageView;
    private TextView downloadTextView;
    /**
     * Number of videos with status 0. updateListView counts all of them, while refreshCheckState
     * counts only those that are also ready, so the two counts can differ.
     */
    private int pendingDownloadCount;
    /**
     * Running count of checked status-0 videos. Each click handler adjusts it, and clearAllChecks
     * zeroes it after a batch has been handed off.
     */
    private int checkedCount;
    /**
     * Mirrors the select-all icon; the select-all click handler reads it to decide between
     * selecting and clearing.
     */
    private boolean allChecked;
    /**
     * A value of 1 is cached per subject and user. Any other value makes startDownload show the
     * not-ready dialog when distanceDay is positive.
     */
    private int downloadFlag;
    /**
     * Filled from the download flag response and shown in the not-ready dialog; while it is 0 that
     * dialog is never shown.
     */
    private int distanceDay = 0;
    /**
     * Passed to the DAO, the download helper, the adapter, the cache lookups and the downloading
     * screen, so all of them work on the same media kind.
     */
    public int mediaType;

    /**
     * Cleared when the user starts dragging the list, so code-5 progress events are dropped. It is
     * set again only when scrolling goes idle; a fling leaves it unchanged.
     */
    private boolean progressUpdateEnabled = true;
    /**
     * Set together with the loading overlay's visibility.
     */
    private boolean loadingVisible = false;
    /**
     * Makes startDownload return early while a batch is waiting on the handler.
     */
    private boolean batchDownloading = false;
    /**
     * Remembers that the user asked to download, so a later PersonalStub event can retry
     * startDownload; resetDownloadRequest clears it.
     */
    private boolean downloadRequested = false;

    /**
     * Message 100 clears all checks, 101 redraws the list or shows a toast when there are no parts
     * yet, and 102 runs the load-or-fetch sequence. Each runs later on the handler rather than
     * inside the caller that sent it.
     */
    private com.obdera.framework.util.SafeHandler messageHandler = new com.obdera.framework.util.SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    clearAllChecks();
                    break;
                case 101:
                    if (!ListUtil.isEmpty(videoParts)) {
                        updateListView();
                    } else {
                        ToastUtil.showCentered(context, R.string.live_load_chapter_first);
                    }
                    break;
                case 102:
                    refreshVideoList();
                    break;
            }
            return false;
        }
    });

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                progressUpdateEnabled = false;
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                progressUpdateEnabled = true;
            }
        }
    };

    /**
     * Sets every video whose status is above 1 to status 4 and leaves statuses 0 and 1 alone, then
     * redraws. It is used for progress code 0, which does not name a single video.
     */
    private void markPausedDownloads() {
        if (videoParts == null) {
            return;
        }
        for (VideoPart part : videoParts) {
            for (Video video : part.getVideoList()) {
                if (video.getDownloadStatus() > 1) {
                    video.setDownloadStatus(4);
                }
            }
        }
        updateListView();
    }

    //请求网络获取数据
    private BuildCallback<S> dataCallback = new BuildCallback<S>() {
        @Override
        public void buildDataCallBack(BuildResult<S> buildResult) {
            hideLoading();
            // On success the parts are read back from VideoDao rather than from the result. On
            // failure or a null result, only the overlay is hidden.
            if (buildResult != null && buildResult.getSuccess()) {
                loadVideoPartsFromDb();
                // loadVideoPartsFromDb has already posted 101, so this queues a second redraw.
                messageHandler.sendEmptyMessage(101);
            }
        }
    };

    /**
     * Shows the overlay and requests the video list for the courseware's cwID; dataCallback hides
     * the overlay when the result comes back.
     */
    private void requestVideoList() {
        showLoading();
        String cwId = cware.getCwID();
        ListRequest<S> request = new ListRequest<>(CourseUrlType.VIDEO_LIST, dataCallback);
        request.getRequest().addParam("cwID", cwId);
        request.start();
    }

    /**
     * Prefers the database copy and goes to the network only when the database yields no parts.
     * Without a connection it shows a toast and hides the overlay instead.
     */
    private void refreshVideoList() {
        loadVideoPartsFromDb();
        if (ListUtil.isEmpty(videoParts)) {
            if (NetworkUtil.isConnected(this)) {
                requestVideoList();
            } else {
                ToastUtil.showCentered(this, R.string.global_no_internet);
                hideLoading();
            }
        } else {
            // loadVideoPartsFromDb has already posted 101 as well, so the list is redrawn twice.
            messageHandler.sendEmptyMessage(101);
        }
    }

    private void loadVideoPartsFromDb() {
        // Replaces the list with new objects, so check marks set on the previous objects do not
        // carry over, and checkedCount is not changed here.
        videoParts = VideoDao.getVideoParts(cware.getCwID(), cware.getCwareID(), false, this.mediaType);
        // Status is refreshed on the new list before message 101 redraws it.
        VideoDownloadUtils.refreshPartsDownloadStatus(videoParts, this.mediaType);
        messageHandler.sendEmptyMessage(101);
    }

    /**
     * Counts status-0 videos and updates the downloading badge. It then either gives the list to
     * the existing adapter or, on the first call, creates the adapter, attaches the part-toggle
     * listener and expands the groups.
     */
    private void updateListView() {
        if (videoParts == null) {
            return;
        }
        pendingDownloadCount = 0;
        for (VideoPart part : videoParts) {
            List<Video> videos = part.getVideoList();
            if (videos != null) {
                for (Video video : videos) {
                    if (video.getDownloadStatus() == 0) {
                        pendingDownloadCount++;
                    }
                }
            }
        }

        // The badge count comes from the cache per user and media type, not from videoParts. For
        // example, 3 shows the badge with the text 3, and 0 hides it.
        int downLoadingNum = CourseCacheUtils.getDownloadingCount(UserSession.getUid(), mediaType);

        if (downLoadingNum > 0) {
            downloadingNumView.setVisibility(View.VISIBLE);
            downloadingNumView.setText("" + downLoadingNum);
        } else {
            downloadingNumView.setVisibility(View.GONE);
        }

        if (videoPartAdapter != null) {
            videoPartAdapter.setVideoParts(videoParts);
        } else {
            videoPartAdapter = new DownloadVideoListAdapter(context, videoParts, cware.getCwID(), this.mediaType);
            videoListView.setAdapter(videoPartAdapter);
            // Toggles a whole part. The part's current checked flag decides whether its status-0
            // videos are cleared or selected, and checkedCount moves by one for each video that
            // actually changes.
            videoPartAdapter.setListener(new DownloadVideoListAdapter.OnPartClickListener() {
                @Override
                public void onPartSelected(VideoPart videoPart) {

                    // Shows the warning at most once per part when any video is not ready. The
                    // toggle below still runs and simply skips those videos.
                    for (Video video : videoPart.getVideoList()) {
                        String backType = video.getBackType();
                        String liveDownUrl = video.getLiveDownUrl();
                        // A video counts as not ready when backType is set to anything other than
                        // "0" and liveDownUrl is null or empty; each selection path repeats this
                        // test.
                        if (backType != null && !"0".equals(backType) && (liveDownUrl == null || "".equals(liveDownUrl))) {
                            ToastUtil.showCentered(context, R.string.live_course_ware_has_not_prepare);
                            break;
                        }
                    }

                    if (videoPart.isChecked()) {
                        boolean isCheck = false;
                        for (VideoPart part : videoParts) {
                            // Matches on partID, so the part held in videoParts is the one
                            // changed, even if the adapter hands over a different object.
                            if (part != null && part.getPartID().equals(videoPart.getPartID())) {
                                part.setChecked(false);
                                for (Video video : part.getVideoList()) {
                                    // Only checked status-0 videos are unchecked and counted down,
                                    // so videos that were never counted leave checkedCount
                                    // unchanged.
                                    if (video.getDownloadStatus() == 0 && video.isChecked()) {
                                        video.setChecked(false);
                                        checkedCount--;
                                    }
                                }
                                isCheck = true;
                            }
                            // Stops after the first part with a matching partID; any later parts
                            // with the same ID are not touched.
                            if (isCheck) {
                                break;
                            }
                        }
                    } else {
                        boolean isCheck = false;
                        for (VideoPart part : videoParts) {
                            if (part != null && part.getPartID().equals(videoPart.getPartID())){
                                part.setChecked(true);
                                for (Video video : part.getVideoList()) {
                                    String backType = video.getBackType();
                                    String liveDownUrl = video.getLiveDownUrl();
                                    // Skips videos that are already checked, so none is counted
                                    // twice. For example, a part with 3 ready status-0 videos, 1
                                    // of them already checked, raises checkedCount by 2.
                                    if (video.getDownloadStatus() == 0 && !video.isChecked()) {
                                        // This is the inverse of the not-ready test, so unready
                                        // videos stay unchecked even though the part itself is
                                        // marked checked.
                                        if (backType == null || "0".equals(backType) || (liveDownUrl != null && !"".equals(liveDownUrl))) {
                                            video.setChecked(true);
                                            checkedCount++;
                                        }
                                    }
                                }
                                isCheck = true;
                            }
                            if (isCheck) {
                                break;
                            }
                        }
                    }
                    refreshCheckState();
                }
            });
            // Groups are expanded only here, when the adapter is first attached.
            for (int i = 0; i < videoParts.size(); i++) {
                videoListView.expandGroup(i);
            }
        }
    }

    /**
     * Called once a batch has been posted, on every select-all tap and after each PersonalStub
     * event that gets past the check-setting test, so a stale request is not retried later.
     */
    private void resetDownloadRequest() {
        downloadRequested = false;
    }

    /**
     * Hands every checked video to the download helper with the current download path. It then
     * posts 100, so the check marks and checkedCount are cleared after this call returns.
     */
    private void startBatchDownload() {
        String downloadPath = DownloadPathChecker.getDownloadPath();
        VideoDownloadUtils.downloadCheckedVideos(videoParts, cware, downloadPath, this.mediaType);
        messageHandler.sendEmptyMessage(100);
    }

    /**
     * Builds the not-ready prompt: cancel only closes it, and confirm closes it and opens
     * OpenDownloadActivity. The dialog is shown before its views are filled, and exceptions from
     * show or cancel are only printed.
     */
    @SuppressLint("ShowToast")
    private void showNotPrepareDialog() {
        final CourseDialog dialog = new CourseDialog(context);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseDialog.CourseView courseView = dialog.getCourseView();

        String title = getString(R.string.download_not_prepare_title);
        // The day count is formatted into the message; for example, a distanceDay of 5 fills the
        // string's placeholder with 5.
        String message = String.format(getString(R.string.download_not_prepare_day_left), distanceDay);

        courseView.titleView.setText(title);
        courseView.messageView.setText(message);
        courseView.confirmView.setText(R.string.download_apply_immediately);
        courseView.cancelView.setText(R.string.download_wait_continue);
        courseView.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        courseView.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                try {
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(context, OpenDownloadActivity.class);
                ReDownloadVideoActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Unlike the clearing done by select-all, this unchecks every video whatever its status, then
     * zeroes checkedCount and refreshes the controls.
     */
    private void clearAllChecks() {
        if (videoParts != null) {
            for (VideoPart part : videoParts) {
                part.setChecked(false);
                for (Video video : part.getVideoList()) {
                    video.setChecked(false);
                }
            }
        }
        checkedCount = 0;
        refreshCheckState();
    }

    /**
     * The flag and the overlay's visibility are always changed together, here and in hideLoading.
     */
    protected void showLoading() {
        loadingVisible = true;
        loadingDialogLayout.setVisibility(View.VISIBLE);
    }

    protected void hideLoading() {
        loadingVisible = false;
        loadingDialogLayout.setVisibility(View.GONE);
    }

    /**
     * Reads the cached flag and asks the server only when that flag is not 1. A response with code
     * 1 updates downloadFlag and distanceDay, and only a flag of 1 is saved, so later cached reads
     * return 1 and skip the request. Other responses or a failed request leave both values as they
     * were.
     */
    private void requestDownloadFlag() {
        downloadFlag = CourseCacheUtils.getDownloadState(cware.getEduSubjectID(), UserSession.getUid());
        if (downloadFlag != 1) {
            String appVersion = PhoneUtil.getVersionName(context);

            CourseDownloadRequest downloadRequest = new CourseDownloadRequest(appVersion, cware.getCwID(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            if (response.optInt("code") == 1) {
                                downloadFlag = response.optInt("downLoad");
                                distanceDay = response.optInt("distanceDay");
                                if (downloadFlag == 1) {
                                    CourseCacheUtils.saveDownloadState(cware.getEduSubjectID(), UserSession.getUid(), downloadFlag);
                                }
                            }
                        }
                    }, null);
            BaseApplication.getInstance().addToRequestQueue(downloadRequest, tag);

        }
    }

    @Override
    protected void setListeners() {
        videoListView.setOnScrollListener(scrollListener);
        // Opens the downloading screen with the same media type.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                Intent intent = new Intent(context, DownloadingActivity.class);
                intent.putExtra("mediaType", ReDownloadVideoActivity.this.mediaType);
                startActivity(intent);
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });

        // Clears any pending download request, then toggles. Clearing unchecks only status-0
        // videos and zeroes checkedCount. Selecting recounts from zero and checks every ready
        // status-0 video and its part, so the count ends equal to the number of ready pending
        // videos.
        allImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                resetDownloadRequest();
                if (videoParts == null) {
                    return;
                }
                if (allChecked) {
                    checkedCount = 0;
                    for (VideoPart part : videoParts) {
                        part.setChecked(false);
                        for (Video video : part.getVideoList()) {
                            if (video.getDownloadStatus() == 0) {
                                video.setChecked(false);
                            }
                        }
                    }
                    allChecked = false;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else {
                    checkedCount = 0;
                    // This first pass only decides whether to show the not-ready toast. Its break
                    // leaves just the inner loop, so the outer loop keeps scanning after the flag
                    // is set.
                    boolean isHasBackType = false;
                    for (VideoPart part : videoParts) {// 进来先判断一遍
                        for (Video video : part.getVideoList()) {
                            String backType = video.getBackType();
                            String liveDownUrl = video.getLiveDownUrl();
                            if (backType != null && !"0".equals(backType) && (liveDownUrl == null || "".equals(liveDownUrl))) {
                                isHasBackType = true;
                                break;
                            }
                        }
                    }
                    if (isHasBackType) {
                        ToastUtil.showCentered(context, R.string.live_course_ware_has_not_prepare);
                    }
                    for (VideoPart part : videoParts) {
                        for (Video video : part.getVideoList()) {
                            String backType = video.getBackType();
                            String liveDownUrl = video.getLiveDownUrl();
                            if (video.getDownloadStatus() == 0) {
                                if (backType == null || "0".equals(backType) || (liveDownUrl != null && !"".equals(liveDownUrl))) {
                                    video.setChecked(true);
                                    // A part is marked checked as soon as one of its videos is
                                    // selected here, even if other videos in it are not ready.
                                    part.setChecked(true);
                                    checkedCount++;
                                }
                            }
                        }
                    }
                    allChecked = true;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
                }
                refreshCheckState();
            }
        });
        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                startDownload();
            }
        });
        // Returning false keeps the list's default expand and collapse on header taps.
        videoListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                ViewClickTracker.onGroupClick(this,expandableListView, view, i, l);
                return false;
            }
        });

        // Toggles a single video. Not-ready videos only get a toast, and other videos change only
        // when their status is 0. Returning true marks every child tap as handled.
        videoListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                ViewClickTracker.onChildClick(this,expandableListView, view, groupPosition, childPosition, id);
                VideoPart part = videoParts.get(groupPosition);
                List<Video> videos = part.getVideoList();
                Video video = videos.get(childPosition);
                String backType = video.getBackType();
                String liveDownUrl = video.getLiveDownUrl();
                if (backType != null && !"0".equals(backType) && (liveDownUrl == null || "".equals(liveDownUrl))) {
                    ToastUtil.showCentered(context, R.string.live_course_ware_has_not_prepare);
                } else {
                    if (!video.isChecked()) {
                        if (video.getDownloadStatus() == 0) {
                            video.setChecked(true);
                            checkedCount++;
                            part.setChecked(true);
                            // The part becomes checked only if every video in it, whatever its
                            // status, is now checked. For example, one unchecked video with a
                            // non-zero status keeps the part unchecked.
                            boolean isAllChecked = true;
                            Iterator<Video> iterator = videos.iterator();
                            while (iterator.hasNext()) {
                                if (!iterator.next().isChecked()) {
                                    isAllChecked = false;
                                    break;
                                }
                            }
                            // 章节下视频未全部选中时取消章节选中
                            if (!isAllChecked) {
                                part.setChecked(false);
                            }
                        }
                    } else {
                        if (video.getDownloadStatus() == 0) {
                            video.setChecked(false);
                            checkedCount--;
                            // Unchecking any video always unchecks its part too.
                            part.setChecked(false);
                        }
                    }
                    refreshCheckState();
                }
                return true;
            }
        });
    }

    /**
     * Returns early while a batch is waiting, when there are no parts, or when nothing is checked.
     * It re-reads the cached flag and shows the not-ready dialog when that flag is not 1 and
     * distanceDay is positive. Otherwise it records the request, checks the network and asks for
     * storage permissions before starting.
     */
    public void startDownload() {
        if (batchDownloading || videoParts == null || checkedCount == 0) {
            return;
        }
        downloadFlag = CourseCacheUtils.getDownloadState(cware.getEduSubjectID(), UserSession.getUid());
        if (downloadFlag != 1 & distanceDay > 0) {
            showNotPrepareDialog();
            return;
        }
        // Set before the network check, so if that check fails the request is still remembered for
        // the PersonalStub handler to retry.
        downloadRequested = true;
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) {
            return;
        }

        PermissionDialogs.requestPermissions(this,new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }

                // Set before the dialog and cleared inside the posted runnable, so taps made
                // before the runnable runs return early from startDownload.
                batchDownloading = true;
                final ProgressDialog progressDialog = LoadingDialogs.create(context, getString(R.string.download_batch_start_downloading));
                progressDialog.setCancelable(false);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs the hand-off as a later message on the handler, after the progress dialog
                // has been shown, and then closes the dialog.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startBatchDownload();
                        try {
                            progressDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        batchDownloading = false;
                    }
                });
                // Cleared right after posting, before the batch itself has run.
                resetDownloadRequest();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(),R.string.request_storage_fail);
            }
        },getString(R.string.request_storage_title_hint),getString(R.string.request_storage_hint),DownloadConstants.PERMISSIONS);
    }

    /**
     * Recounts ready status-0 videos and writes checkedCount into the download button. The
     * select-all icon turns on when checkedCount is at least that count and turns off otherwise or
     * at zero. For example, with 4 ready pending videos, 4 checked turns it on and 3 checked turns
     * it off. The icon, badge and adapter are touched only once the adapter exists.
     */
    public void refreshCheckState() {
        if (videoParts != null) {
            pendingDownloadCount = 0;
            for (VideoPart part : videoParts) {
                List<Video> videos = part.getVideoList();
                if (videos != null) {
                    for (Video videoData : videos) {
                        String backType = videoData.getBackType();
                        String liveDownUrl = videoData.getLiveDownUrl();
                        if (videoData.getDownloadStatus() == 0) {
                            if (backType == null || "0".equals(backType) || (liveDownUrl != null && !"".equals(liveDownUrl))) {
                                pendingDownloadCount++;
                            }
                        }
                    }
                }
            }
            // Zero checked leaves the label empty; a count of 2 shows "2 )".
            downloadTextView.setText(checkedCount > 0 ? ("" + checkedCount + " )") : "");

            if (videoPartAdapter != null) {
                if (checkedCount == 0) {
                    allChecked = false;
                    allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                } else {
                    if (checkedCount > pendingDownloadCount || checkedCount == pendingDownloadCount) {
                        allChecked = true;
                        allImageView.setImageResource(R.drawable.list_btn_duoxuan_s);
                    } else {
                        allChecked = false;
                        allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
                    }
                }

                int downLoadingNum = CourseCacheUtils.getDownloadingCount(UserSession.getUid(), mediaType);

                if (downLoadingNum > 0) {
                    downloadingNumView.setVisibility(View.VISIBLE);
                    downloadingNumView.setText("" + downLoadingNum);
                } else {
                    downloadingNumView.setVisibility(View.GONE);
                }

                videoPartAdapter.setVideoParts(this.videoParts);
            }
        }
    }

    @Override
    protected void initData() {
        // The courseware must carry both IDs; without them the screen shows a toast and closes
        // before anything is loaded.
        cware = (Cware) getIntent().getSerializableExtra("cware");
        if (cware == null || TextUtils.isEmpty(cware.getCwID()) || TextUtils.isEmpty(cware.getCwareID())) {
            ToastUtil.showShort(this, R.string.data_error);
            finish();
            return;
        }
        // Loading is routed through message 102 instead of being called directly.
        messageHandler.sendEmptyMessage(102);
    }

    @Override
    protected void loadData() {
        // Starts with the select-all icon off and requests the download flag independently of the
        // list load.
        allImageView.setImageResource(R.drawable.list_btn_duoxuan_uns);
        requestDownloadFlag();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.re_download_video_layout);
    }

    @Override
    public TitleBarView createTitleBar() {
        return null;
    }


    @Override
    protected void findViews() {
        loadingDialogLayout = (RelativeLayout) findViewById(R.id.loading_dialog);
        leftLayout = (RelativeLayout) findViewById(R.id.leftLayout);
        downloadingNumView = (TextView) findViewById(R.id.downloadingNum);
        closeView = (ImageView) findViewById(R.id.closeTextView);
        allImageView = (ImageView) findViewById(R.id.allImageView);
        downloadTextView = (TextView) findViewById(R.id.downloadTextView);
        videoListView = (ExpandableListView) findViewById(R.id.videoListView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both subscriber methods receive events
        // only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        videoPartAdapter = null;
        super.onDestroy();
    }



    /**
     * Handles download progress events tagged "1". Every code except 0 needs a matching Video
     * found by its download index, and events for videos not in this list are ignored. Codes 5, 8
     * and 6 copy the size, file size and percent and set status 2, 1 and 6; code 8 also stores the
     * file path. Codes 4 and -1 set status 4, code 0 runs markPausedDownloads, and any other code
     * is dropped. Single-video updates end with a full redraw.
     */
    @Subscriber(tag = "1")
    public void onEventMainThread(DownloadItem baseDownload) {

        if (baseDownload == null) {
            return;
        }
        Video baseFile = null;
        if (baseDownload.progress != 0) {// 为0时不对应单个视频
            if (baseDownload.download == null || baseDownload.download.getDownloadIndex() == null
                    || ListUtil.isEmpty(videoParts)) {
                return;//防止空指针
            }
            com.obdera.download.model.CwareArgs currentIndex = baseDownload.download.getDownloadIndex();
            baseFile = VideoDownloadUtils.findVideoInParts(videoParts, currentIndex);
            // A null result means the download belongs to a video outside this screen's list, so
            // the event is ignored.
            if (baseFile == null) return;
        }
        Logger.info(tag, "DownloadReceiver cmd:" + baseDownload.progress + " baseFile: " + (baseFile == null ? baseFile : baseFile.toString()));
        switch (baseDownload.progress) {
            case 5:
                // 列表滚动时不刷新进度
                if (!progressUpdateEnabled) {
                    // The dropped update is not replayed; the next code-5 event after scrolling
                    // goes idle brings the video up to date.
                    return;
                }
                baseFile.setDownloadSize(baseDownload.download.getDownloadSize());
                baseFile.setFileSize(baseDownload.download.getFileSize());
                baseFile.setPercent(baseDownload.download.getPercent());
                baseFile.setDownloadStatus(2);
                break;
            case 8:
                baseFile.setDownloadSize(baseDownload.download.getDownloadSize());
                baseFile.setFileSize(baseDownload.download.getFileSize());
                baseFile.setPercent(baseDownload.download.getPercent());
                baseFile.setDownloadStatus(1);
                // The path is looked up from the cache by cwID, video ID and media type given as a
                // string.
                baseFile.setDownloadPath(CourseCacheUtils.getDownloadPath(cware.getCwID(), baseFile.getVideoID(), mediaType+""));
                break;
            case 4:
                baseFile.setDownloadStatus(4);
                break;
            case -1:
                baseFile.setDownloadStatus(4);
                break;
            case 6:
                baseFile.setDownloadSize(baseDownload.download.getDownloadSize());
                baseFile.setFileSize(baseDownload.download.getFileSize());
                baseFile.setPercent(baseDownload.download.getPercent());
                baseFile.setDownloadStatus(6);
                break;
            case 0:
                markPausedDownloads();
                return;
            default:
                return;
        }

        updateListView();
    }

    /**
     * When the download check setting is off, this retries a download the user asked for earlier
     * and then forgets the request either way. When the setting is on, the event changes nothing.
     */
    @Subscriber
    public void onEventMainThread(PersonalStub event) {
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            if (downloadRequested) {
                startDownload();
            }
            resetDownloadRequest();
        }
    }
}
