/*
 * Shows the current user's unfinished downloads for one media type as a flat list of courseware,
 * part and video rows, and lets the user start, pause, select and delete them. loadData creates a
 * TaskRunner whose message codes drive the screen: 100 redraws rows, 101 recounts the selection
 * and 102 reloads the list from the course cache, the last two then calling refreshList. EventBus
 * download events change video states in place and post those codes. Network, permission and
 * storage checks run before any download starts. Per-video starts and the batch start each record
 * a pending request that a PersonalStub event can retry.
 */
package com.obdera.accmobile.course.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.download.video.VideoDownloadUtils;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.adapter.DownloadingListAdapter;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.personal.b.PersonalStub;
import com.obdera.common.util.task.TaskRunner;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.dldownload.download.down.DownloadManagerFacade;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.download.model.CwareArgs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 下载中列表页
 */
public class DownloadingActivity extends BaseModelActivity implements
        View.OnClickListener {

    private static final String TAG = DownloadingActivity.class.getSimpleName();

    /**
     * Shown list; its adapter is created lazily by refreshList on the first non-empty load.
     */
    private ListView listView;
    private DownloadingListAdapter adapter;
    /**
     * Flat tree with Cware, VideoPart and Video rows; the selection code assumes each Cware row
     * comes before its parts and each part comes before its videos.
     */
    private ArrayList<Object> items;
    /**
     * Last single video asked for; the PersonalStub handler downloads it again unless pendingAll
     * is set.
     */
    private Video pendingVideo;
    /**
     * Number of checked Video rows as last counted by updateSelection; deleteChecked does nothing
     * while it is zero.
     */
    private int checkedCount = 0;

    private TextView allText;
    private TextView toosButton;
    private ImageView allButton;
    private TextView deleteButton;
    private RelativeLayout deleteLayout;

    /**
     * False only while a finger drags the list; progress events with code 5 are dropped then so
     * rows are not rebuilt mid-drag.
     */
    private boolean scrollIdle = true;
    /**
     * Set while a batch delete runs so a second tap on delete is ignored until the runnable ends.
     */
    private boolean deleting = false;
    /**
     * Set while downloadAll's runnable runs so the start-all button cannot queue a second batch.
     */
    private boolean downloadingAll = false;
    private boolean editMode = false;
    private boolean allChecked = false;
    private RelativeLayout nullLayout;
    /**
     * Count of Video rows recomputed by refreshList; updateSelection compares it with checkedCount
     * to decide whether everything is selected.
     */
    private int videoCount;
    /**
     * Read from the intent in initData, default 0, and used as a string key for the course cache.
     */
    private int mediaType;
    /**
     * Runs the batch loops through execute and routes the 100, 101 and 102 refresh codes through
     * sendEmptyMessage.
     */
    protected TaskRunner handler;
    /**
     * True when the last request was the batch start, so a PersonalStub event retries the whole
     * batch instead of pendingVideo.
     */
    private boolean pendingAll = false;

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
        }

        // A fling changes neither branch, so scrollIdle keeps its value until the list stops and
        // reports idle.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                scrollIdle = false;
            } else if (scrollState == SCROLL_STATE_IDLE) {
                scrollIdle = true;
            }
        }
    };

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.downloading_layout);
    }

    @Override
    protected void findViews() {
        nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
        listView = (ListView) findViewById(R.id.downloadingList);
        deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
        toosButton = (TextView) findViewById(R.id.toosButton);
        allButton = (ImageView) findViewById(R.id.all_button);
        allText = (TextView) findViewById(R.id.all_text);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        titleBar.getRight_button().setText("");
        titleBar.getTitle_text().setText("");
    }

    @Override
    protected void setListeners() {
        deleteButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        toosButton.setOnClickListener(this);
        listView.setOnScrollListener(scrollListener);
        // In normal mode only Video rows react (pause or start); in edit mode a tap toggles the
        // row's check and propagates it down to children and back up to parents.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewClickTracker.onItemClick(this, parent, view, position, id);
                // Guards against stale positions after a reload has shrunk the list.
                if (position < 0 || position >= ListUtil.size(items)) {
                    return;
                }
                Object baseFile = items.get(position);
                if (baseFile instanceof Cware) {
                    Cware cware = (Cware) baseFile;
                    if (!editMode) {
                        return;
                    }
                    cware.setChecked(!cware.isChecked());
                    Cware currentCware = null;
                    VideoPart videoPart = null;
                    // Pushes the new state downwards: each part copies the nearest Cware above it
                    // and each video the nearest part above it. Example: unchecking a Cware
                    // unchecks its parts and then their videos, because the loop walks the rows in
                    // order.
                    for (int i = 0; i < items.size(); i++) {
                        Object object = items.get(i);
                        if (object instanceof Cware) {
                            currentCware = (Cware) object;
                        } else if (object instanceof VideoPart) {
                            videoPart = (VideoPart) object;
                            if (currentCware.isChecked()) {
                                videoPart.setChecked(true);
                            } else {
                                videoPart.setChecked(false);
                            }
                        } else if (object instanceof Video) {
                            Video video = (Video) object;
                            if (videoPart.isChecked()) {
                                video.setChecked(true);
                            } else {
                                video.setChecked(false);
                            }
                        }
                    }

                } else if (baseFile instanceof VideoPart) {
                    VideoPart videoPart = (VideoPart) baseFile;
                    if (!editMode) {
                        return;
                    }
                    videoPart.setChecked(!videoPart.isChecked());
                    Cware cware = null;
                    VideoPart currentPart = null;
                    // Each Cware starts checked and is cleared as soon as one of its parts with
                    // the same cwID is unchecked, so a Cware stays checked only when all its parts
                    // are. Videos then copy their parent part.
                    for (int i = 0; i < items.size(); i++) {
                        Object object = items.get(i);
                        if (object instanceof Cware) {
                            cware = (Cware) object;
                            cware.setChecked(true);
                        } else if (object instanceof VideoPart) {
                            currentPart = (VideoPart) object;
                            // Depends on a Cware row appearing before any VideoPart row.
                            if (cware.getCwID().equals(currentPart.getCwID())) {
                                if (!currentPart.isChecked()) {
                                    cware.setChecked(false);
                                }
                            }
                        } else if (object instanceof Video) {
                            Video video = (Video) object;
                            if (currentPart.isChecked()) {
                                video.setChecked(true);
                            } else {
                                video.setChecked(false);
                            }
                        }
                    }
                } else if (baseFile instanceof Video) {
                    Video video = (Video) baseFile;
                    if (!editMode) {
                        // Outside edit mode a tap starts or pauses the video.
                        VideoDownloadUtils.updateMediaType(video, mediaType);

                        CwareArgs index = video.getDownloadIndex();
                        // A video with a live task whose status is not 4 is paused; anything else
                        // goes through downloadVideo and its network, permission and storage
                        // checks.
                        if (DownloadCenter.defaultInstance.hasTask(index) && video.getDownloadStatus() != 4) {
                            DownloadCenter.defaultInstance.pauseDownload(video);
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            downloadVideo(video);
                        }

                        // Message 100 redraws rows and the start/pause button text without
                        // rebuilding the list.
                        handler.sendEmptyMessage(100);
                        return;
                    }
                    video.setChecked(!video.isChecked());
                    Cware cware = null;
                    VideoPart videoPart = null;
                    // Recomputes both parent levels from the videos: every Cware and part is set
                    // checked when reached and cleared by any following unchecked video whose
                    // chapter or cwID matches. Example: a part with videos A checked and B
                    // unchecked ends unchecked, and so does its Cware.
                    for (int i = 0; i < items.size(); i++) {
                        Object object = items.get(i);
                        if (object instanceof Cware) {
                            cware = (Cware) object;
                            cware.setChecked(true);
                        } else if (object instanceof VideoPart) {
                            videoPart = (VideoPart) object;
                            videoPart.setChecked(true);
                        } else if (object instanceof Video) {
                            Video v = (Video) object;
                            if (videoPart.getPartID().equals(v.getChapterID())) {
                                if (!v.isChecked()) {
                                    videoPart.setChecked(false);
                                }
                            }
                            if (cware.getCwID().equals(v.getCwID())) {
                                if (!v.isChecked()) {
                                    cware.setChecked(false);
                                }
                            }
                        }
                    }
                } else {
                    return;
                }
                // Recounts checked videos and refreshes the delete label and select-all icon for
                // every branch that changed a check.
                updateSelection();
            }

        });
        // Toggles edit mode. Leaving it hides the delete bar and shows the start/pause button
        // again; checks stay set on the items.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (editMode) {
                    editMode = false;
                    adapter.setEditMode(false);
                    toosButton.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    titleBar.getRight_button().setText("");
                    refreshList();
                } else {
                    enterEditMode();
                }
            }
        });
        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the caller passed no media type.
        mediaType = getIntent().getIntExtra("mediaType", 0);
    }

    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.all_button:
                toggleSelectAll();
                break;
            case R.id.delete_button:
                deleteChecked();
                break;
            case R.id.toosButton:
                // One button does both jobs: it pauses everything if any row is downloading,
                // otherwise it starts every startable row.
                if (VideoDownloadUtils.isAnyDownloading(items)) {
                    pauseAllVideos();
                } else {
                    downloadAllPending();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only events posted with tag "1" arrive here. Every nonzero code must match a Video in items
     * by download index, otherwise the event is logged and dropped; code 0 needs no video.
     */
    @org.simple.eventbus.Subscriber(tag = "1")
    public void onEventMainThread(DownloadItem message) {
        if (message == null) {
            return;
        }
        Video video = null;
        if (message.progress != 0) {
            if (null == message.download || null == message.download.getDownloadIndex() || ListUtil.isEmpty(items)) {
                Logger.log(TAG, "" + message.progress + " baseFile: " + null);
                return;
            }
            video = VideoDownloadUtils.findVideo(items, message.download.getDownloadIndex());
            if (null == video) {
                Logger.log(TAG, "DownloadReceiver step2 cmd:" + message.progress + " video: " + video);
                return;
            }
        }
        Logger.log(TAG, "DownloadReceiver cmd:" + message.progress + " baseFile: " + (video == null ? null : video.toString()));
        switch (message.progress) {
            case 5:
                // Skips progress redraws while the user drags the list.
                if (!scrollIdle) {
                    return;
                }
                VideoDownloadUtils.copyDownloadState(video, message.download, 2);
                if (null == adapter) {
                    return;
                }
                adapter.setItems(items);
                break;
            case 6:
                VideoDownloadUtils.copyDownloadState(video, message.download, 6);
                if (null == adapter) {
                    return;
                }
                adapter.setItems(items);
                break;
            case 4:
                video.setDownloadStatus(4);
                handler.sendEmptyMessage(101);
                break;
            case 8:
                // Copying status 1 makes the following reload drop this video through
                // removeFinished, and videoCount is lowered to match.
                VideoDownloadUtils.copyDownloadState(video, message.download, 1);
                reloadItems();
                --videoCount;
                handler.sendEmptyMessage(101);
                break;
            case -1:
                video.setDownloadStatus(4);
                handler.sendEmptyMessage(101);
                break;
            case 0:
                // Code 0 affects every video rather than one.
                resetDownloadingStatus();
                break;
            default:
                break;
        }
    }

    /**
     * A PersonalStub event retries the last recorded request once the download manager reports it
     * is not busy.
     */
    @Subscriber
    public void onEventMainThread(PersonalStub stub) {
        if (!DownloadManagerFacade.getInstance().isBusy()) {
            if (pendingAll) {
                requestDownloadAll();
            } else {
                downloadVideo(pendingVideo);
            }
            // Clears only pendingAll; pendingVideo keeps the last video.
            clearPending();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void release() {
        // Cancels app-level requests tagged with this screen's TAG.
        BaseApplication.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    protected void loadData() {
        // Syncs the cache for this user and media type before the first read in reloadItems.
        CourseCacheUtils.syncCache(UserSession.getUserId(), "" + mediaType);
        handler = new TaskRunner(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Codes 101 and 102 break out of the switch so refreshList runs after them; 100
                // returns early and only redraws the existing rows.
                switch (msg.what) {
                    case 100: // 刷新
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                            if (VideoDownloadUtils.isAnyDownloading(items)) {
                                toosButton.setText("");
                            } else {
                                toosButton.setText("");
                            }
                        }
                        return false;
                    case 101:
                        updateSelection();
                        break;
                    case 102: // 初始加载、删除后重新加载
                        reloadItems();
                        break;
                    default:
                        return false;
                }
                refreshList();
                return false;
            }
        });
        // The first load goes through the same 102 path as a reload after delete.
        handler.sendEmptyMessage(102);
    }

    private void downloadVideo(Video video) {
        // Records the request before the network check; the PersonalStub handler reads these
        // fields to repeat it.
        pendingAll = false;
        pendingVideo = video;

        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(DownloadingActivity.this)) {
            return;
        }

        // The download starts only after the permissions in DownloadConstants are granted and
        // storage passes its check; denial just shows a toast.
        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                downloadToPath(video);
                clearPending();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint),
                DownloadConstants.PERMISSIONS);
    }

    private void refreshList() {
        // Recounted on every refresh because reloads and deletes change the number of Video rows.
        videoCount = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Video) {
                ++videoCount;
            }
        }

        // An empty list hides the list, the action bar and the start button, shows the empty view
        // and toasts a notice on every such refresh.
        if (ListUtil.isEmpty(items)) {
            toosButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            titleBar.getRight_button().setText("");
            nullLayout.setVisibility(View.VISIBLE);
            ToastUtil.showCentered(context, "您还没有正在下载的数据");
        } else {
            nullLayout.setVisibility(View.GONE);
            // Creates the adapter once; later refreshes only hand it the current items.
            if (null == adapter) {
                if (null != context) {
                    adapter = new DownloadingListAdapter(DownloadingActivity.this, items, editMode, mediaType);
                    listView.setAdapter(adapter);
                }
            } else {
                adapter.setItems(items);
            }
            if (VideoDownloadUtils.isAnyDownloading(items)) {
                toosButton.setText("");
            } else {
                toosButton.setText("");
            }
        }
    }

    /**
     * 移除下载完成的
     */
    private void removeFinished(ArrayList<Object> pauses) {
        // Removing through the iterator avoids a ConcurrentModificationException while walking the
        // list.
        Iterator<Object> it = pauses.iterator();
        while (it.hasNext()) {
            Object video = it.next();
            if (video instanceof Video) {
                // Only Video rows with status 1 are dropped; Cware and VideoPart rows stay even if
                // all their videos go.
                if (1 == ((Video) video).getDownloadStatus()) {
                    it.remove();
                }
            }
        }
    }

    private void downloadToPath(Video video) {
        String path = DownloadPathChecker.getDownloadPath();
        // Nothing starts when the download path is empty or the video is null.
        if (null != video && StringUtil2.isNotEmpty(path)) {
            VideoDownloadUtils.startVideoDownloadTo(video, path, mediaType);
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void reloadItems() {
        // Empties the old list before replacing it, so any holder of that list sees it empty;
        // deleteChecked works on its own copy for this reason.
        if (!ListUtil.isEmpty(items)) {
            items.clear();
        }
        items = CourseCacheUtils.getDownloadingList(UserSession.getUserId(), "" + mediaType);
        // Overlays local download state onto the cached rows before finished videos are filtered
        // out.
        VideoDownloadUtils.loadLocalDownloadStatus(items, mediaType);
        removeFinished(items);
    }

    private void downloadAllPending() {

        // Ignores taps while a batch started earlier is still being queued.
        if (downloadingAll) {
            return;
        }
        if (null == items) {
            return;
        }
        requestDownloadAll();
    }

    private void requestDownloadAll() {
        // Marks the batch as pending so a PersonalStub event can repeat it after a failed check.
        pendingVideo = null;
        pendingAll = true;

        if (!DownloadCenter.defaultInstance.checkNetworkForDownload(DownloadingActivity.this)) {
            return;
        }

        PermissionDialogs.requestPermissions(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                if (!DownloadCenter.defaultInstance.checkStorageAvailable()) {
                    return;
                }
                downloadAll();
                clearPending();
            }

            @Override
            public void onDenied() {
                ToastUtil.showShort(getBaseContext(), R.string.request_storage_fail);
            }
        }, getString(R.string.request_storage_title_hint), getString(R.string.request_storage_hint),
                DownloadConstants.PERMISSIONS);
    }

    /**
     * Queues every Video that DownloadCenter says can start, using the current download path, then
     * posts 100 to redraw. Cware and VideoPart rows are skipped.
     */
    private void downloadAll() {
        downloadingAll = true;
        handler.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < items.size(); i++) {
                    Object baseFile = items.get(i);
                    if (baseFile instanceof Cware) {

                    } else if (baseFile instanceof VideoPart) {

                    } else if (baseFile instanceof Video) {
                        Video video = (Video) baseFile;
                        if (DownloadCenter.defaultInstance.canStart(video)) {
                            VideoDownloadUtils.startVideoDownloadTo(video, DownloadPathChecker.getDownloadPath(), mediaType);
                        }
                    }
                }
                handler.sendEmptyMessage(100);
                // Cleared at the end of the runnable so a later tap can start another batch.
                downloadingAll = false;
            }
        });
    }

    private void pauseAllVideos() {
        if (null == items) {
            return;
        }
        handler.execute(new Runnable() {
            @Override
            public void run() {
                // Video rows are added directly, so Video is accepted as this DownloadItem type;
                // all paused tasks go to DownloadCenter in one call.
                ArrayList<com.obdera.resources.download.DownloadItem> downloadIndices = new ArrayList<com.obdera.resources.download.DownloadItem>();
                for (int i = 0; i < items.size(); i++) {
                    Object baseFile = items.get(i);
                    if (baseFile instanceof Cware) {

                    } else if (baseFile instanceof VideoPart) {

                    } else if (baseFile instanceof Video) {
                        Video video = (Video) baseFile;
                        if (DownloadCenter.defaultInstance.isDownloading(video)) {
                            downloadIndices.add(video);
                        }
                    }
                }
                // Only calls DownloadCenter when at least one video was downloading.
                if (!ListUtil.isEmpty(downloadIndices)) {
                    DownloadCenter.defaultInstance.pauseDownloads(downloadIndices);
                }
                handler.sendEmptyMessage(100);
            }
        });
    }

    private void enterEditMode() {
        // With no adapter (empty list) edit mode is never entered.
        if (null == adapter) {
            return;
        }
        editMode = true;
        adapter.setEditMode(true);
        deleteLayout.setVisibility(View.VISIBLE);
        toosButton.setVisibility(View.GONE);
        titleBar.getRight_button().setText("");
        refreshList();
    }

    /**
     * 全选
     */
    private void toggleSelectAll() {
        // Sets every row, whatever its level, to the opposite of allChecked and swaps the icon;
        // updateSelection then recounts and may reset allChecked from the counts.
        if (allChecked) {
            allChecked = false;
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof Cware) {
                    Cware cware = (Cware) object;
                    cware.setChecked(false);
                } else if (object instanceof VideoPart) {
                    VideoPart videoPart = (VideoPart) object;
                    videoPart.setChecked(false);
                } else if (object instanceof Video) {
                    Video video = (Video) object;
                    video.setChecked(false);
                }
            }
            allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
        } else {
            allChecked = true;
            for (int i = 0; i < items.size(); i++) {
                Object object = items.get(i);
                if (object instanceof Cware) {
                    Cware cware = (Cware) object;
                    cware.setChecked(true);
                } else if (object instanceof VideoPart) {
                    VideoPart videoPart = (VideoPart) object;
                    videoPart.setChecked(true);
                } else if (object instanceof Video) {
                    Video video = (Video) object;
                    video.setChecked(true);
                }
            }
            allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
        }

        updateSelection();
    }

    private void updateSelection() {
        checkedCount = 0;
        // Only Video rows are counted; Cware and VideoPart checks do not affect the total.
        for (int i = 0; i < items.size(); i++) {
            // 循环获取栏目
            Object baseFile = items.get(i);
            // 类型判断
            if (baseFile instanceof Cware) {

            } else if (baseFile instanceof VideoPart) {
                VideoPart videoPart = (VideoPart) baseFile;
            } else if (baseFile instanceof Video) {
                Video video = (Video) baseFile;
                if (video.isChecked()) {
                    ++checkedCount;
                }
            }
        }
        if (checkedCount > 0) {
            deleteButton.setText("" + checkedCount + " )");
        } else {
            deleteButton.setText("");
        }
        // All-selected means every video is checked. Example: 3 videos with 3 checked sets the
        // checked icon, with 2 checked clears it. With no videos, 0 equals 0 and the checked icon
        // shows.
        if (checkedCount == videoCount) {
            allChecked = true;
            allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
        } else {
            allChecked = false;
            allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
        }
        if (null != adapter) {
            adapter.setItems(items);
        }
    }

    private void deleteChecked() {
        if (deleting) {
            return;
        }
        // Nothing is deleted until at least one video is checked.
        if (checkedCount == 0) {
            return;
        }
        if (null == items) {
            return;
        }
        deleting = true;

        // The dialog cannot be cancelled by the user; it closes when the runnable finishes.
        final ProgressDialog dialog = LoadingDialogs.create(context, getString(R.string.download_batch_delete));
        dialog.setCancelable(false);
        try {
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Deletes from a copy because message 102 empties and replaces items.
        final ArrayList<Object> checked = new ArrayList<Object>(items);
        handler.execute(new Runnable() {
            @Override
            public void run() {
                VideoDownloadUtils.removeCheckedVideos(checked);
                checkedCount = 0;
                // 102 is queued before 101, so the selection is recounted on the reloaded list.
                handler.sendEmptyMessage(102);
                handler.sendEmptyMessage(101);
                try {
                    dialog.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                deleting = false;
                allChecked = false;
            }
        });
    }

    private void resetDownloadingStatus() {
        if (null == items) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object baseFile = items.get(i);
            if (baseFile instanceof Cware) {

            } else if (baseFile instanceof VideoPart) {

            } else if (baseFile instanceof Video) {
                Video video = (Video) baseFile;
                // Every video with status above 1 is forced to status 4; statuses 0 and 1 are left
                // alone. The 101 message then recounts and refreshes the list.
                if (video.getDownloadStatus() > 1) {
                    video.setDownloadStatus(4);
                }
            }
        }
        handler.sendEmptyMessage(101);
    }

    /**
     * Resets only the batch flag; downloadVideo sets it false as well, and requestDownloadAll sets
     * it true.
     */
    private void clearPending() {
        pendingAll = false;
    }

}
