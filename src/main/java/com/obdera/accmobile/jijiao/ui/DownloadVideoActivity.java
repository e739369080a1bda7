/*
 * Shows one courseware's chapters and videos as a single flat list. The user can play a downloaded
 * video, start or pause a single download, or switch to edit mode to select many videos and
 * download, pause or delete them together. On every resume it shows locally stored chapters first;
 * when online it then chains three requests (knowledge points, then chapters, then per-video study
 * length), and each chain ends in a list rebuild. Download progress arrives as EventBus events on
 * tag "3" and changes the matching Video's status in place. Batch work goes through a TaskRunner
 * whose message codes 1 to 4 refresh the list and reset the selection, and a pending-request
 * record lets a PersonalStub event replay the last download the user asked for.
 */
package com.obdera.accmobile.jijiao.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.InputStreamRequest;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.jijiao.adapter.DownloadVideoAdapter;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.cache.CourseDownloadDao;
import com.obdera.accmobile.jijiao.cache.VideoDownloadUtils;
import com.obdera.accmobile.jijiao.player.helper.DownloadQueue;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.request.ResponseParser;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.jijiao.service.ExamDataDao;
import android.widget.PopupWindow;
import com.obdera.accmobile.jijiao.util.TouchUtils;
import com.obdera.accmobile.jijiao.view.CourseDialog;
import com.obdera.common.util.task.TaskRunner;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.XListView;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.download.model.CwareArgs;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.gyf.barlibrary.ImmersionBar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 下载课件视频列表(可多选批量操作)
 */
public class DownloadVideoActivity extends BaseModelActivity implements OnClickListener {

    /**
     * Edit-bar buttons. updateButtonTexts adds the number of selected videos to their labels, so
     * they must be bound in findViews before any selection change.
     */
    private Button startDownButton;
    private Button pauseButton;
    private XListView videoListView;
    /**
     * Courseware id used as the key for every local store lookup and for every request. It, like
     * studyId, cwareId, cwareUrl and cwareName, comes from the intent extras read in initData.
     */
    private String cwId;
    private String studyId;
    private String cwareId;
    private String cwareUrl;
    /**
     * The single source for the list. Every rebuild, selection pass and batch operation walks
     * these chapters. Local load or the chapters response replaces the whole list rather than
     * merging into it, and Video objects are changed in place by progress events.
     */
    protected ArrayList<VideoChapter> chapters = new ArrayList<>();
    private String cwareName;
    private DownloadVideoAdapter adapter;
    /**
     * Flattened view of chapters: each chapter name String is followed by that chapter's Video
     * objects. refreshAdapter rebuilds it from scratch every time.
     */
    private ArrayList<Object> displayList;
    private boolean editMode = false;// 是否选择模式
    private ImageButton allButton;// 全选
    private Button deleteButton;// 删除
    private LinearLayout editLayout;
    /**
     * Pending-request record. Exactly one of pendingVideo, pendingDownloadAll or
     * pendingDownloadSelected is set when a download is requested, so a later PersonalStub event
     * can replay that request. resetPendingState clears all three.
     */
    private Video pendingVideo;
    private boolean pendingDownloadAll;
    private boolean pendingDownloadSelected;
    /**
     * Total number of videos across all chapters, recounted on every non-empty rebuild. The
     * selection code compares it with selectedKeys.size() to decide the state of the select-all
     * button.
     */
    private int videoCount;// 视频数
    // 选中的项目
    private ArrayList<String> selectedKeys = new ArrayList<>();
    /**
     * Download indexes of videos whose next progress-4 event should reset them to status 0 instead
     * of 4. Delete adds an index here; start and pause remove it.
     */
    private ArrayList<CwareArgs> downloadingIndexes = new ArrayList<>();

    /**
     * 视频条目的点击事件 如果不是编辑状态,就播放、下载或暂停视频,如果是就选择视频
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Outside edit mode the action depends on the download status. Status 1 opens the player,
        // status 2 pauses the download, and any other status starts a download. Inside edit mode
        // the click toggles the video's selection key.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ViewClickTracker.onItemClick(this, parent, view, position, id);
            resetPendingState();
            dismissSettingPopup();
            Object owner = parent.getItemAtPosition(position);
            if (owner != null && owner instanceof Video) {
                Video video = (Video) owner;
                if (!editMode) {
                    // Makes sure the video has a download index before its status is read or it is
                    // paused or downloaded, because the DownloadCenter calls and
                    // downloadingIndexes work by that index.
                    VideoDownloadUtils.ensureDownloadIndex(video);
                    video.setFileName(video.getVideoName());
                    int downloadStatus = video.getDownloadStatus();
                    if (downloadStatus == 1) {
                        // Remembered so that refreshAdapter scrolls back to this row after the
                        // list is rebuilt.
                        lastClickedPosition = position;
                        openCourseware(JijiaoPreferences.getInstance3().getMediaCheck(), video.getChapterID(), video.getVideoID());
                    } else if (2 == downloadStatus) {
                        DownloadCenter.defaultInstance.pauseDownload(video);
                        // Pausing is not a delete, so the index is dropped from
                        // downloadingIndexes. The later progress-4 event then sets status 4 rather
                        // than 0.
                        cancelVideoDownload(video);
                    } else {
                        startDownloadWithPermission(video);
                    }
                } else {
                    if (selectedKeys == null) {
                        selectedKeys = new ArrayList<>();
                    }
                    // The selection key is cwID followed directly by videoID; for example, cwID
                    // "12" with videoID "5" gives "125". The same concatenation is used by
                    // select-all, mark/unmark and VideoDownloadUtils batch calls.
                    if (selectedKeys.contains(video.getCwID() + video.getVideoID())) {
                        selectedKeys.remove(video.getCwID() + video.getVideoID());
                        allButton.setImageResource(R.drawable.ji_delete2_border);
                    } else {
                        selectedKeys.add(video.getCwID() + video.getVideoID());
                    }
                    // For example, with videoCount 3 a third selection flips the select-all icon
                    // to selected, and removing any one key flips it back.
                    if (videoCount == selectedKeys.size()) {
                        showAllSelected();
                    } else {// 说明selectedKeys.size()小于videoCount
                        showNotAllSelected();
                    }
                    updateButtonTexts();
                }
                // Rebuilds the list in both modes so that status changes or selection ticks show
                // at once.
                refreshAdapter();
            }
        }
    };

    /**
     * Row position passed to setSelection on every rebuild. It starts at 0, so the list opens at
     * the top until a downloaded video is played.
     */
    private int lastClickedPosition = 0;
    /**
     * 视频条目的长按事件 提示删除课件
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        // Long press offers to delete a video's local download. It returns true in every case, so
        // the long press is consumed even when no dialog is shown.
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            resetPendingState();
            Object owner = parent.getItemAtPosition(position);
            if (owner != null && owner instanceof Video) {
                final Video video = (Video) owner;
                // The dialog appears only when a download record exists for this courseware and
                // video. Otherwise the long press does nothing.
                if (CourseDownloadDao.hasVideoRecord(cwId, video.getVideoID())) {
                    final CourseDialog dialog = new CourseDialog(context);
                    dialog.show();
                    CourseDialog.CourseView courseView = dialog.getCourseView();
                    // 取消按钮
                    courseView.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            dialog.cancel();
                        }
                    });
                    // 确定按钮
                    courseView.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickTracker.onClick(v);
                            dialog.cancel();
                            VideoDownloadUtils.ensureDownloadIndex(video);
                            // For a download already started, the index is recorded first so that
                            // the progress-4 event that follows clearDownload resets the video to
                            // status 0.
                            if (DownloadCenter.defaultInstance.isStarted(video))
                                downloadingIndexes.add(video.getDownloadIndex());
                            VideoDownloadUtils.clearDownload(video);
                            refreshAdapter();
                        }
                    });
                }
            }

            return true;
        }
    };

    /**
     * 管理按钮的点击事件
     */
    private OnClickListener rightButtonListener = new OnClickListener() {
        // 选择模式时退出选择模式,否则显示设置菜单
        @Override
        public void onClick(View view) {
            // The right title button doubles as "管理" and "完成". In edit mode it leaves edit mode;
            // otherwise it toggles the settings popup.
            ViewClickTracker.onClick(view);
            resetPendingState();
            if (editMode) {
                exitEditMode();
            } else {
                showSettingPopup();
            }
        }
    };
    /**
     * Mirrors the select-all icon. Only showAllSelected and showNotAllSelected set it, and it
     * decides whether the next tap selects or clears.
     */
    private boolean allSelected = false;
    /**
     * 全选按钮的点击事件
     */
    private OnClickListener selectAllListener = new OnClickListener() {
        // Toggles selection of every video in chapters. Clearing removes only the keys of the
        // current videos, and selecting skips keys already present so that no duplicates enter
        // selectedKeys.
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            resetPendingState();
            if (selectedKeys == null) {
                selectedKeys = new ArrayList<>();
            }
            ArrayList<Video> videos;
            if (allSelected) {
                if (chapters != null) {
                    for (int i = 0; i < chapters.size(); i++) {
                        videos = chapters.get(i).getVideos();
                        if (videos != null) {
                            for (int j = 0; j < videos.size(); j++) {
                                Video video = videos.get(j);
                                selectedKeys.remove(video.getCwID() + video.getVideoID());
                            }
                        }
                    }
                }
                showNotAllSelected();
            } else {
                if (chapters != null) {
                    for (int i = 0; i < chapters.size(); i++) {
                        videos = chapters.get(i).getVideos();
                        if (videos != null) {
                            for (int j = 0; j < videos.size(); j++) {
                                Video video = videos.get(j);
                                if (!selectedKeys.contains(video.getCwID() + video.getVideoID())) {
                                    selectedKeys.add(video.getCwID() + video.getVideoID());
                                }
                            }
                        }
                    }
                }
                showAllSelected();
            }
            updateButtonTexts();
            refreshAdapter();
        }
    };

    private PopupWindow settingPopup;

    /**
     * Acts as a toggle. A null field means no popup is open, so one is built and shown; otherwise
     * the open popup is dismissed and the field reset to null.
     */
    private void showSettingPopup() {
        if (settingPopup == null) {
            View layout = LayoutInflater.from(this).inflate(R.layout.ji_course_download_setting_dialog, null);
            ((RelativeLayout) layout.findViewById(R.id.backLayout)).setOnClickListener(this);
            ((TextView) layout.findViewById(R.id.download_all_button)).setOnClickListener(this);
            ((TextView) layout.findViewById(R.id.download_pause_button)).setOnClickListener(this);
            TextView settingTextView = (TextView) layout.findViewById(R.id.download_setting_button);
            settingTextView.setText("批量管理");
            settingTextView.setOnClickListener(this);

            // The popup fills the screen and is created with focusable false. backLayout is
            // registered with this activity as click listener, although onClick has no case for
            // it.
            settingPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            layout.setVisibility(View.VISIBLE);
            settingPopup.setContentView(layout);
            // Anchored below the right title button, the same button that toggles the popup.
            settingPopup.showAsDropDown(titleBar.getRight_button());
        } else {
            dismissSettingPopup();
        }
    }

    /**
     * Records the download-all request as pending before any check, so that if the network check
     * stops it, a later PersonalStub event can replay it.
     */
    private void checkPermissionAndDownloadAll() {
        pendingVideo = null;
        pendingDownloadAll = true;
        pendingDownloadSelected = false;
        // When checkNetworkForDownload returns false the method ends with the pending flag still
        // set.
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) {
            return;
        }
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                // A storage failure after permission is granted also leaves the pending flag set.
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                startAllDownloads();
                // The request is cleared only after the downloads have been handed off.
                resetPendingState();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, context.getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint),
                DownloadConstants.PERMISSIONS);
    }

    /**
     * The field is set to null only when the popup was showing, so the next showSettingPopup
     * inflates a fresh layout.
     */
    private void dismissSettingPopup() {
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
            settingPopup = null;
        }
    }

    /**
     * 更新下载 暂停 删除 按钮文字
     */
    private void updateButtonTexts() {
        // 如果没有选中的项目,就显示原始文字,否则显示选中项目的个数
        if (selectedKeys.size() > 0) {
            // For example, 3 selected keys give "下载(3)", "暂停(3)" and "删除(3)"; an empty selection
            // restores the plain labels.
            startDownButton.setText(new StringBuilder("下载").append("(").append(selectedKeys.size()).append(")"));
            pauseButton.setText(new StringBuilder("暂停").append("(").append(selectedKeys.size()).append(")"));
            deleteButton.setText(new StringBuilder("删除").append("(").append(selectedKeys.size()).append(")"));
        } else {
            startDownButton.setText("下载");
            pauseButton.setText("暂停");
            deleteButton.setText("删除");
        }
    }

    /**
     * 显示全选按钮的状态(当所有的项目都被选中)
     */
    private void showAllSelected() {
        allSelected = true;
        allButton.setImageResource(R.drawable.ji_delete2_select);
    }

    /**
     * 显示全选按钮的状态(当所有的项目没被全部选中)
     */
    private void showNotAllSelected() {
        allSelected = false;
        allButton.setImageResource(R.drawable.ji_delete2_border);
    }

    /**
     * 收到取消和暂停所有下载的通知时,把下载状态大于1的视频都设为状态4
     */
    private void resetDownloadingStatus() {
        // Handles the progress-0 event. Every video with status above 1 becomes 4, and statuses 0
        // and 1 are left unchanged. Chapters with null or empty video lists are skipped.
        if (chapters == null || chapters.isEmpty()) {
            return;
        }
        int chapterCount = chapters.size();
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videos = chapters.get(i).getVideos();
            if (videos == null || videos.isEmpty()) {
                continue;
            }
            int videosCount = videos.size();
            for (int j = 0; j < videosCount; j++) {
                Video video = videos.get(j);
                if (video.getDownloadStatus() > 1) {
                    video.setDownloadStatus(4);
                }
            }
        }
    }

    /**
     * 关闭编辑模式,显示编辑按钮为"管理";不在编辑模式时关闭页面
     */
    private void exitEditMode() {
        // Used by the back key, the left title button, the right title button and swipe-back, so
        // the same gesture first leaves edit mode and only a second one closes the page.
        if (editMode) {
            editLayout.setVisibility(View.GONE);
            titleBar.getRight_button().setText("管理");
            editMode = false;
            refreshAdapter();
        } else {
            finish();
            // Replaces the default closing animation with ji_anim_right_in.
            overridePendingTransition(0, R.anim.ji_anim_right_in);
        }
    }

    /**
     * 开始打开课件
     */
    private void openCourseware(int mediaCheck, String chapterId, String videoId) {
        // Builds a Cware from the activity's ids and queues playback with the whole flattened
        // video list plus the clicked video id, so the player can move between videos. The
        // mediaCheck and chapterId arguments are not used in the body.
        Cware cw = new Cware();
        cw.setCwId(cwId);
        cw.setCwareId(cwareId);
        cw.setCwareUrl(cwareUrl);
        cw.setStudyID(studyId);
        DownloadQueue.enqueue(this, false, cw, getAllVideos(), videoId);
    }

    /**
     * Same pending-and-permission flow as checkPermissionAndDownloadAll, but for one video, which
     * is kept in pendingVideo for replay.
     */
    private void startDownloadWithPermission(final Video video) {
        pendingVideo = video;
        pendingDownloadAll = false;
        pendingDownloadSelected = false;
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) {
            return;
        }
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {// 权限验证
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                downloadVideo(video);
                resetPendingState();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, context.getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * 把选中视频的下载索引加入downloadingIndexes(不重复添加)
     */
    private void markSelectedDownloads(ArrayList<VideoChapter> chapters, ArrayList<String> marked) {
        // Used before a batch delete. For each selected key it scans every video and adds the
        // matching download index once, so later progress-4 events reset those videos to 0. The
        // cost is the number of selected keys times the number of videos.
        if (ListUtil.isEmpty(chapters) || ListUtil.isEmpty(marked)) {
            return;
        }
        for (String selected : marked) {
            int chaptersCount = chapters.size();
            for (int i = 0; i < chaptersCount; i++) {
                ArrayList<Video> videos = chapters.get(i).getVideos();
                int videosCount = videos.size();
                for (int j = 0; j < videosCount; j++) {
                    Video video = videos.get(j);
                    if (selected.equals(video.getCwID() + video.getVideoID())) {
                        // Keeps downloadingIndexes free of duplicates. This matters because
                        // ArrayList.remove drops only one occurrence.
                        if (!downloadingIndexes.contains(video.getDownloadIndex())) {
                            downloadingIndexes.add(video.getDownloadIndex());
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when DownloadPathChecker returns an empty path. Otherwise the video's index is
     * first removed from downloadingIndexes so a restarted download is not treated as deleted.
     */
    private void downloadVideo(Video video) {
        String path = DownloadPathChecker.getDownloadPath();
        if (StringUtil2.isNotEmpty(path)) {
            cancelVideoDownload(video);
            VideoDownloadUtils.startDownload(video, path, video.getMediaType(), studyId);
        }
    }

    /**
     * 从downloadingIndexes中去除选中视频的下载索引
     */
    private void unmarkSelectedDownloads(ArrayList<VideoChapter> chapters, ArrayList<String> marked) {
        // Reverse of markSelectedDownloads, used before batch start and batch pause so the
        // resulting events keep status 4 rather than 0.
        if (ListUtil.isEmpty(chapters) || ListUtil.isEmpty(marked)) {
            return;
        }
        for (String selected : marked) {
            int chaptersCount = chapters.size();
            for (int i = 0; i < chaptersCount; i++) {
                ArrayList<Video> videos = chapters.get(i).getVideos();
                int videosCount = videos.size();
                for (int j = 0; j < videosCount; j++) {
                    Video video = videos.get(j);
                    if (selected.equals(video.getCwID() + video.getVideoID())) {
                        downloadingIndexes.remove(video.getDownloadIndex());
                    }
                }
            }
        }
    }

    /**
     * A null video or a video without a download index is ignored. This is why callers run
     * ensureDownloadIndex first.
     */
    private void cancelVideoDownload(Video video) {
        if (video == null || video.getDownloadIndex() == null) {
            return;
        }
        downloadingIndexes.remove(video.getDownloadIndex());
    }

    /**
     * Called at the start of most user actions and after a successful download start, so only the
     * most recent request can be replayed.
     */
    private void resetPendingState() {
        pendingVideo = null;
        pendingDownloadAll = false;
        pendingDownloadSelected = false;
    }

    /**
     * Same pending-and-permission flow, for the edit-mode selection.
     */
    private void startSelectedDownloadsWithPermission() {
        pendingVideo = null;
        pendingDownloadAll = false;
        pendingDownloadSelected = true;
        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(this)) {
            return;
        }
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                downloadSelected();
                resetPendingState();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, context.getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint), DownloadConstants.PERMISSIONS);
    }

    /**
     * The selection is unmarked, then downloaded to the current download path. Message 3 then
     * clears the selection and rebuilds the list.
     */
    private void downloadSelected() {
        unmarkSelectedDownloads(chapters, selectedKeys);
        String savePath = DownloadPathChecker.getDownloadPath();
        VideoDownloadUtils.startDownloads(chapters, selectedKeys, savePath, studyId);
        taskRunner.sendEmptyMessage(3);
    }

    /**
     * Runs on every resume. Local chapters are shown at once with their download status refreshed.
     * The network chain runs whenever a connection exists; the "请连接网络" toast appears only when
     * there is neither local data nor a connection.
     */
    private void refreshData() {
        titleBar.getRight_button().setText("管理");
        titleBar.getTitle_text().setText(cwareName);
        boolean hasLocalData = loadLocalChapters();
        if (hasLocalData) {
            VideoDownloadUtils.refreshDownloadStatus(cwId, chapters);
            refreshAdapter();
            if (!NetworkUtil.isNetworkAvailable(this)) {
                return;
            }
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showShort(this, "请连接网络");
            return;
        }
        fetchCoursePoints();
    }

    /**
     * Replaces chapters with the stored chapters when cwId is set. It returns true only for a
     * non-null, non-empty result.
     */
    private boolean loadLocalChapters() {
        if (cwId != null) {
            chapters = CourseStore.loadVideoChapters(context, cwId);
        }
        return chapters != null && chapters.size() > 0;
    }

    /**
     * 获取课件知识点
     */
    private void fetchCoursePoints() {
        // First step of the network chain. It signs the request with an MD5 of a fixed prefix plus
        // the current time string and sends that same time as Ptime, so the server can rebuild the
        // key. Success and failure both continue to fetchChapters.
        if (NetworkUtil.isNetworkAvailable(context)) {
            videoListView.startRefresh();
            InputStreamRequest request;
            Map<String, String> params = new HashMap<>();
            String date = DateUtil.formatDateTime(new Date());
            // The time string is formatted once and reused for both Pkey and Ptime, so the two
            // always agree.
            String pkey = Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + date);
            params.put("Pkey", pkey);
            params.put("Ptime", date);
            params.put("scid", cwId);
            params.put("agentID", PageExtra.getAgentID());

            String url = StringUtil2.buildUrl("http://learn.example/MobileApi/JxjyPoint/GetCourseVideoPoint", params);

            request = new InputStreamRequest(Request.Method.GET, url, new Response.Listener<InputStream>() {

                @Override
                public void onResponse(InputStream response) {
                    // parseKnowledge returns a map; the "points" entry is cast to a Knowledge list
                    // and may be null, in which case nothing is stored.
                    Map<String, Object> map = ResponseParser.parseKnowledge(response);
                    List<Knowledge> knowledgeList = (List<Knowledge>) map.get("points");
                    if (knowledgeList != null) {
                        for (int i = 0; i < knowledgeList.size(); i++) {
                            Knowledge knowledge = knowledgeList.get(i);
                            // Upsert: each point is inserted if its id is new for this courseware
                            // and updated otherwise, so repeated refreshes do not add duplicates.
                            if (!ExamDataDao.hasKnowledge(cwId, knowledge.getPointID())) {
                                ExamDataDao.insertKnowledge(cwId, knowledge);
                            } else {
                                ExamDataDao.updateKnowledge(cwId, knowledge);
                            }
                        }
                    }
                    // Chapters are fetched only after the points have been written.
                    fetchChapters();// 获取章节列表
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {

                    /** 获取知识点失败时仍然获取课件章节 **/
                    fetchChapters();
                }
            });

            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showShort(context, "请连接网络获取数据");
            videoListView.stopRefresh();
        }
    }

    /**
     * 获取最新章节列表的最新学习时长
     */
    private void fetchStudyLength() {
        // Last step of the chain. It pulls each video's study length and writes it both to the
        // in-memory Video and to CourseStore. Every outcome, including errors and being offline,
        // ends in refreshAdapter.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequestWithBody request;
            Map<String, String> map = new HashMap<>();
            String date = DateUtil.formatDateTime(new Date());
            // The key joins a fixed prefix, studyId, uid, the trimmed cwId and the time string in
            // that order; cwId must be non-null here.
            String pkey = Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + studyId + PageExtra.getUid() + cwId.trim() + date);
            map.put("Pkey", pkey);
            map.put("Ptime", date);
            map.put("sid", studyId);
            map.put("uid", PageExtra.getUid());
            map.put("coursewareID", cwId.trim());
            String url = StringUtil2.buildUrl("http://learn.example/MobileApi/JxjyStudyTime/GetStudySectionLength", map);
            request = new StringRequestWithBody(Request.Method.GET, url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject json = new JSONObject(response);
                        int code = json.optInt("code");
                        if (code == 1) {
                            // A missing "courseware" array makes videos null, and the length call
                            // then throws into the catch branch. That branch shows the same retry
                            // toast and still rebuilds the list.
                            JSONArray videos = json.optJSONArray("courseware");
                            int videosCount = videos.length();
                            for (int i = 0; i < videosCount; i++) {
                                JSONObject video = videos.getJSONObject(i);
                                int chaptersCount = chapters.size();
                                for (int j = 0; j < chaptersCount; j++) {
                                    ArrayList<Video> videosList = chapters.get(j).getVideos();
                                    int videosListCount = chapters.get(j).getVideos().size();
                                    for (int k = 0; k < videosListCount; k++) {
                                        final Video v = videosList.get(k);
                                        // Each returned entry's nodeID, after
                                        // StringUtil2.normalize, is compared with every video's id
                                        // across all chapters. The cost is the number of entries
                                        // times the number of videos.
                                        if (v.getVideoID().equals(StringUtil2.normalize(video.optString("nodeID")))) {
                                            v.setStudyLength(video.optInt("studyLength"));
                                            CourseStore.updateVideoStudyLength(v.getCwID(), v.getVideoID(),
                                                    v.getStudyLength());
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any code other than 1 shows the toast but still rebuilds the list,
                            // so the fetched chapters are displayed.
                            ToastUtil.showShort(context, "获取最新的学习时长记录失败,可以下拉刷新重试");
                        }
                        refreshAdapter();

                    } catch (Exception e) {
                        // Parsing errors are printed and reported with the same message as a
                        // failed request.
                        e.printStackTrace();
                        ToastUtil.showShort(context, "获取最新的学习时长记录失败,可以下拉刷新重试");
                        refreshAdapter();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    ToastUtil.showShort(context, "获取最新的学习时长记录失败,可以下拉刷新重试");
                    refreshAdapter();
                }
            });
            Logger.info("DownloadVideoActivity", "url = " + url);
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showShort(context, "请连接网络,获取最新的学习时长记录");
            refreshAdapter();
        }
    }

    /**
     * 获取课件章节的地址(课件的视频列表页VideoActivity也用它)
     */
    static String chapterUrl(Context context, String cwId) {
        // Builds the signed GET address for the chapter list; this activity and VideoActivity both
        // use it. Every value is put into a map and joined with the base address by
        // StringUtil2.buildUrl.
        Map<String, String> map = new HashMap<String, String>();
        String date = DateUtil.formatDateTime(new Date());
        String appver = PhoneUtil.getVersionName(context);
        // Keeps only the part after the first "-"; for example, "abc-123" gives "123". When there
        // is no "-", indexOf returns -1, so the whole string is kept, and it is trimmed either
        // way.
        String cwID = cwId.substring(cwId.indexOf("-") + 1).trim();
        String usr = AppPreferences.getInstance2().getToken();
        String ltime = AppPreferences.getInstance2().getLongtime();
        // The key joins "2", the user name, the stripped cwID, "1", the app version, the time, the
        // token and a fixed suffix. These are the same values sent as getType, username, cwID,
        // appFlag, version, time and the stored token.
        String pkey = Md5Util.md5Hex("2" + PageExtra.getName() + cwID + "1" + appver + date + usr + "APP_KEY_PLACEHOLDER");

        map.put("appFlag", "1");
        map.put("cwID", cwID);
        map.put("freeOpenVersion", "");
        map.put("getType", "2");
        map.put("innerCwareID", "");
        map.put("ltime", ltime);
        map.put("pkey", pkey);
        map.put("platformSource", "1");
        map.put("time", date);
        map.put("username", PageExtra.getName());
        map.put("version", appver);
        map.put("cdn", "1");
        map.put("videoType", "0");
        // A fresh random long on each call makes every generated address differ.
        map.put("random", String.valueOf(new Random().nextLong()));

        return StringUtil2.buildUrl("http://portal.example/mapi/school/course/getVideoChapter", map);
    }

    /**
     * 获取课件章节
     */
    private void fetchChapters() {
        // On success the parsed chapters replace the current ones, their download status is
        // refreshed from local records, and fetchStudyLength is chained. The pull-to-refresh
        // spinner stops on every response, but the offline branch only shows a toast.
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequestWithBody request;
            String url = chapterUrl(context, cwId);
            request = new StringRequestWithBody(StringRequestWithBody.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        // A null or empty parse replaces chapters all the same, so a failed parse
                        // leaves the list with no data for the next rebuild.
                        chapters = ResponseParser.parseChapters(context, cwId, cwareId, response);
                        if (chapters != null && chapters.size() > 0) {
                            VideoDownloadUtils.refreshDownloadStatus(cwId, chapters);
                            // The list is not rebuilt here; fetchStudyLength always ends in
                            // refreshAdapter.
                            fetchStudyLength();
                        } else {
                            ToastUtil.showShort(context, "获取章节数据失败");
                        }
                    } else {
                        ToastUtil.showShort(context, "获取章节数据失败");
                    }
                    videoListView.stopRefresh();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.error("DownloadVideoActivity", error.toString());
                    ToastUtil.showShort(context, "获取章节数据失败");
                    videoListView.stopRefresh();
                }
            });
            BaseApplication.getInstance().addToRequestQueue(request, "DownloadVideoActivity");
        } else {
            ToastUtil.showShort(context, "本地数据丢失，请连接网络");
        }
    }

    /**
     * Flattens chapters into display rows and updates or creates the adapter with the current edit
     * mode and selection. Chapters with no videos get no header; for example, chapters A with two
     * videos, B with none and C with one give ["A", v1, v2, "C", v3] and videoCount 3.
     */
    private void refreshAdapter() {
        ArrayList<Object> tmpList = new ArrayList<>();
        if (chapters != null && chapters.size() > 0) {
            for (VideoChapter chapter : chapters) {
                if (chapter.getVideos() != null && chapter.getVideos().size() > 0) {
                    tmpList.add(chapter.getChapterName());
                    for (Video v : chapter.getVideos()) {
                        tmpList.add(v);
                    }
                }
            }
        }
        // 显示课件列表
        displayList = tmpList;
        // When the flattened list is empty the adapter is not touched and videoCount keeps its
        // previous value, so old rows stay on screen.
        if (displayList != null && displayList.size() > 0) {

            // The adapter is created only once and later receives the new list, mode and selection
            // through updateData.
            if (adapter != null) {
                adapter.updateData(displayList, editMode, selectedKeys);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new DownloadVideoAdapter(this, displayList, editMode, selectedKeys);
                videoListView.setAdapter(adapter);
            }
            // Restores the row last opened for playback after every rebuild.
            videoListView.setSelection(lastClickedPosition);
            videoCount = 0;
            if (chapters != null) {
                for (int i = 0; i < chapters.size(); i++) {
                    int videoNum = chapters.get(i).getVideos() != null ? chapters.get(i).getVideos().size() : 0;
                    videoCount += videoNum;
                }
            }
        }
    }

    /**
     * Concatenates the videos of all chapters in order, skipping null lists. The result is a new
     * list, so callers can change it without touching chapters.
     */
    private ArrayList<Video> getAllVideos() {
        ArrayList<Video> videos = new ArrayList<>();
        if (chapters != null && chapters.size() > 0) {
            for (VideoChapter chapter : chapters) {
                ArrayList<Video> vs = chapter.getVideos();
                if (vs != null) {
                    videos.addAll(vs);
                }
            }
        }
        return videos;
    }

    @Override
    protected void findViews() {
        // Pull-to-refresh is enabled and load-more is disabled, because the whole chapter list
        // comes from one request.
        titleBar.getRight_button().setText("管理");

        videoListView = (XListView) findViewById(R.id.videoListView);
        videoListView.setPullRefreshEnable(true);
        videoListView.setPullLoadEnable(false);
        allButton = (ImageButton) findViewById(R.id.allButton);
        deleteButton = (Button) findViewById(R.id.deleteButton);

        startDownButton = (Button) findViewById(R.id.startDownButton);
        pauseButton = (Button) findViewById(R.id.pauseButton);

        editLayout = (LinearLayout) findViewById(R.id.editLayout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A swipe-back gesture, as judged by TouchUtils with swipe allowed only outside edit mode,
        // runs exitEditMode and consumes the event.
        if (TouchUtils.isSwipeBack(ev, !editMode)) {
            exitEditMode();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Guard shared by pauseAllDownloads and the batch pause button. While set, both ignore new
     * requests, and the runnable clears it when it ends.
     */
    private boolean batchRunning = false;

    /**
     * Pauses every download. Clearing downloadingIndexes first means every resulting progress-4
     * event sets status 4. The list is rebuilt only when pauseDownloads returns true.
     */
    public void pauseAllDownloads() {
        resetPendingState();
        if (batchRunning) {
            return;
        }
        batchRunning = true;

        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                downloadingIndexes.clear();
                boolean isSync = VideoDownloadUtils.pauseDownloads(chapters);
                if (isSync) {
                    taskRunner.sendEmptyMessage(1);
                }
                batchRunning = false;
            }
        });
    }

    /**
     * Re-entry guard for startAllDownloads, cleared at the end of the runnable.
     */
    private boolean downloadStarting = false;

    /**
     * Starts every video's download after DownloadPathChecker.checkDownloadPath returns a
     * non-empty path. If the path is empty, nothing starts and the guard stays unset.
     */
    public void startAllDownloads() {
        if (downloadStarting) {
            return;
        }
        final String path = DownloadPathChecker.checkDownloadPath(context);
        if (!StringUtil2.isNotEmpty(path)) {
            return;
        }
        downloadStarting = true;
        // 通知下载全部课件
        taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                downloadingIndexes.clear();
                // An empty key list is passed together with the full chapters list for the
                // start-all case.
                VideoDownloadUtils.startDownloads(chapters, new ArrayList<String>(), path, studyId);
                taskRunner.sendEmptyMessage(1);
                downloadStarting = false;
            }
        });
    }

    /**
     * Binds every list, title-bar and edit-bar listener. It needs the views found in findViews.
     */
    @Override
    protected void setListeners() {
        videoListView.setOnItemClickListener(itemClickListener);

        videoListView.setOnItemLongClickListener(itemLongClickListener);

        videoListView.setOnScrollListener(scrollListener);

        titleBar.getLeft_button().setOnClickListener(leftButtonListener);

        titleBar.getRight_button().setOnClickListener(rightButtonListener);

        allButton.setOnClickListener(selectAllListener);

        deleteButton.setOnClickListener(deleteListener);

        startDownButton.setOnClickListener(startDownListener);

        pauseButton.setOnClickListener(pauseListener);

        // Pull-to-refresh reruns the whole network chain starting with knowledge points.
        videoListView.setListRefreshListener(new XListView.ListRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新视频列表
                fetchCoursePoints();
            }

            @Override
            public void onLoadMore() {

            }
        });
    }
    /**
     * Runs batch work and delivers message codes to the callback set in prepare. It must exist
     * before any batch action or download start.
     */
    private TaskRunner taskRunner;

    @Override
    protected void prepare() {
        // Code 1 only rebuilds the list. Codes 2, 3 and 4 (pause, start and delete of a selection)
        // also clear selectedKeys and reset the select-all icon and button labels. Any other code
        // is ignored.
        taskRunner = new TaskRunner(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:// 刷新页面
                        refreshAdapter();
                        break;
                    case 2:// 刷新页面并清空选中状态
                    case 3:
                    case 4:
                        selectedKeys.clear();
                        refreshAdapter();
                        showNotAllSelected();
                        updateButtonTexts();
                        break;
                    case 0:
                    case 5:
                    case 6:
                    default:
                        break;
                }

                // Returning false lets the message go on to any further handling.
                return false;
            }
        });
    }

    /**
     * False only while the user drags the list; flinging leaves it unchanged. Progress-5 events
     * are dropped while it is false.
     */
    private boolean listIdle = true;
    /**
     * 列表的滚动事件 用于控制滚动时不刷新列表 当滚动状态改变时改变listIdle的值
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only the touch-scroll and idle states change the flag.
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                listIdle = false;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                listIdle = true;
            }
        }
    };

    /**
     * 暂停按钮的点击事件 用于暂停选中的视频
     */
    private OnClickListener pauseListener = new OnClickListener() {

        // Pauses the selected videos. The selection is unmarked first so that the resulting
        // progress-4 events set status 4, and message 2 then clears the selection.
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            resetPendingState();
            if (batchRunning) {
                return;
            }
            if (selectedKeys.isEmpty() || selectedKeys.size() <= 0) {
                return;
            }
            batchRunning = true;
            taskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    // Shares batchRunning with pauseAllDownloads, so only one pause batch runs at
                    // a time.
                    unmarkSelectedDownloads(chapters, selectedKeys);
                    VideoDownloadUtils.removeSelectedDownloads(chapters, selectedKeys);
                    taskRunner.sendEmptyMessage(2);
                    batchRunning = false;
                }
            });
        }
    };
    /**
     * Re-entry guard for the delete button, cleared at the end of its runnable.
     */
    private boolean deleting = false;
    /**
     * 删除按钮的点击事件
     */
    private OnClickListener deleteListener = new OnClickListener() {
        // Deletes the selected downloads. The selection is marked first so that progress-4 events
        // for running downloads reset them to status 0, and message 4 then clears the selection.
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            resetPendingState();
            if (deleting) {
                return;
            }
            if (selectedKeys.isEmpty() || selectedKeys.size() <= 0) {
                return;
            }
            deleting = true;
            taskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    markSelectedDownloads(chapters, selectedKeys);
                    VideoDownloadUtils.clearSelectedDownloads(chapters, selectedKeys);
                    taskRunner.sendEmptyMessage(4);
                    deleting = false;
                }
            });
        }
    };

    /**
     * 返回按钮的点击事件
     */
    private OnClickListener leftButtonListener = new OnClickListener() {
        // Same behaviour as the back key: leave edit mode, or close the page.
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            exitEditMode();
        }
    };

    /**
     * Set only around the synchronous permission request. It is cleared before the permission
     * callback and the download run.
     */
    private boolean startingDownload = false;
    /**
     * 开始下载按钮的点击事件 下载选中的视频
     */
    private OnClickListener startDownListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewClickTracker.onClick(view);
            resetPendingState();
            if (startingDownload) {
                return;
            }
            if (selectedKeys.isEmpty() || selectedKeys.size() <= 0) {
                return;
            }
            startingDownload = true;
            startSelectedDownloadsWithPermission();
            startingDownload = false;
        }
    };

    /**
     * Sets up the status bar, then reads the ids. The launching intent must carry extras, or
     * getExtras returns null and the next line throws.
     */
    @Override
    protected void initData() {
        ImmersionBar.with(this).transparentStatusBar().statusBarColor(R.color.white_ffffff).fitsSystemWindows(true).statusBarDarkFont(true, 0.1f).init();
        Bundle extras = getIntent().getExtras();
        studyId = extras.getString("studyID");
        cwId = extras.getString("cwID");
        cwareId = extras.getString("cwareID");
        cwareUrl = extras.getString("cwareUrl");
        cwareName = extras.getString("cwareName");

    }

    /**
     * Handles the three settings-popup entries. Every entry dismisses the popup first.
     */
    @Override
    public void onClick(View view) {
        ViewClickTracker.onClick(view);
        switch (view.getId()) {
            case R.id.download_setting_button:// 批量管理
                resetPendingState();
                dismissSettingPopup();
                // Edit mode is entered only when chapters exist, so videoCount and the selection
                // have something to work on.
                if (chapters != null && chapters.size() > 0) {
                    editLayout.setVisibility(View.VISIBLE);
                    titleBar.getRight_button().setText("完成");
                    editMode = true;
                    refreshAdapter();
                }
                break;
            case R.id.download_all_button:// 全部下载
                dismissSettingPopup();
                checkPermissionAndDownloadAll();
                break;
            case R.id.download_pause_button:// 全部暂停

                dismissSettingPopup();
                pauseAllDownloads();
                break;
            default:
                break;
        }
    }

    /**
     * Registration here, matched by unregistering in onDestroy, is what delivers the download and
     * PersonalStub events to the subscriber methods.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Progress events on tag "3" update one video's status. Progress 0 is global and needs no
     * video; any other code needs a video found by its download index, and the event is dropped if
     * none is found. Unknown codes return without notifying the adapter.
     */
    @Subscriber(tag = "3")
    public void onEventMainThread(DownloadItem item) {
        if (item == null) {
            return;
        }
        Video video = null;
        if (item.progress != 0) {// 非0的事件需要找到对应的视频
            if (item.download == null || item.download.getDownloadIndex() == null
                    || ListUtil.isEmpty(chapters)) {
                return;
            }
            video = VideoDownloadUtils.findVideoByIndex(item.download.getDownloadIndex(), chapters);
            if (video == null) {
                return;
            }
        }
        switch (item.progress) {
            // Progress -1 sets the video to status 4.
            case -1:
                video.setDownloadStatus(4);
                break;
            // Resets all active statuses to 4 and notifies the adapter, then returns early.
            case 0:// 取消和暂停所有下载
                resetDownloadingStatus();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Logger.info("DownloadVideoActivity", "接收广播取消和暂停所有课件下载队列");
                return;
            // A marked index means the video was deleted or cancelled, so it is unmarked and set
            // to status 0. An unmarked index sets status 4.
            case 4:
                if (downloadingIndexes.contains(video.getDownloadIndex())) {
                    downloadingIndexes.remove(video.getDownloadIndex());
                    video.setDownloadStatus(0);
                } else {
                    video.setDownloadStatus(4);
                }
                break;
            // Live progress is copied with status 2 only while the list is idle, so rows are not
            // redrawn during a drag.
            case 5: //正在下载
                if (!listIdle) {
                    return;
                }
                VideoDownloadUtils.syncProgress(video, item.download, 2);
                break;
            // Progress 6 is copied with status 6.
            case 6:
                VideoDownloadUtils.syncProgress(video, item.download, 6);
                break;
            // Completion copies status 1, which the item click treats as playable. It then stores
            // the save directory on the Video and updates the proxy record for the current user.
            case 8:// 下载完成
                VideoDownloadUtils.syncProgress(video, item.download, 1);
                String savePath = CourseDownloadDao.getSaveDir(video.getCwID(), video.getVideoID());
                CourseDownloadDao.updateProxy(cwId, video.getVideoID(), PageExtra.getUid());
                video.setDownloadPath(savePath);
                break;
            default:
                return;
        }
        // Only the adapter is notified; the flattened rows still hold the same Video objects, so
        // in-place status changes show without a rebuild.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When DownloadConfig's isDownloadCheck is false, the single pending request is replayed
     * (download-all first, then selection, then single video) and the record is cleared in any
     * case.
     */
    @Subscriber
    public void onEventMainThread(PersonalStub item) {
        if (!DownloadConfig.getInstance().isDownloadCheck()) {
            if (pendingDownloadAll) {
                checkPermissionAndDownloadAll();
            } else if (pendingDownloadSelected) {
                startSelectedDownloadsWithPermission();
            } else if (pendingVideo != null) {
                startDownloadWithPermission(pendingVideo);
            }
            resetPendingState();
        }
    }

    /**
     * The back key is always consumed, so edit mode is left before the page can close.
     */
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            exitEditMode();
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Refreshes data on every return to the page, which reloads local chapters and, when online,
     * reruns the network chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Cancels every request still queued under the "DownloadVideoActivity" tag, which all three
     * requests here use, so no callback touches the page after release.
     */
    @Override
    protected void release() {

        Logger.info("info", "release DownloadVideoActivity'S  request");
        ImmersionBar.with(this).destroy();
        BaseApplication.getInstance().cancelPendingRequests("DownloadVideoActivity");
    }

    /**
     * Sets the layout that findViews reads its views from.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.ji_download_video_layout);
    }
}
