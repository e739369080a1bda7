/*
 * Shows the videos downloaded for one course, grouped by part in an expandable list, and lets the
 * user play them or select and delete them. onResume and a DownloadItem event with status 8 reload
 * the parts from CourseCacheUtils through readLocalVideo, which also recomputes totalCount. After
 * that, refreshList builds a new adapter. Edit mode is toggled by the title bar's right button and
 * turns child clicks and part clicks into check toggles. Each toggle keeps checkedCount in step
 * with the videos' checked flags, and updateCheckState derives the delete label and the select-all
 * icon from that count. Deletion runs as a Runnable posted to workHandler, re-reads the cache,
 * then sends message 101 so the handler callback redraws the list.
 */
package com.obdera.accmobile.course.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadItem;
import com.obdera.accmobile.app.ui.BaseModelActivity;
import com.obdera.accmobile.course.adapter.DownloadVideoAdapter;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newliving.entity.RePlayStudyRecordInfo;
import com.obdera.accmobile.newliving.replay.LivePlaybackLauncher;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.framework.util.SafeHandler;
import com.obdera.baseui.widget.LoadingDialogs;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DownloadEndActivity extends BaseModelActivity implements View.OnClickListener {
    private RelativeLayout nullLayout;
    private TextView downloadButton;
    private ExpandableListView listView;
    /**
     * Replaced wholesale by readLocalVideo, so it may become null if the cache returns null;
     * refreshList treats null the same as an empty list.
     */
    private ArrayList<VideoPart> videoParts = new ArrayList<VideoPart>();
    private DownloadVideoAdapter adapter;
    private int mediaType;
    private Cware cware;
    private RelativeLayout deleteLayout;
    private ImageView allButton;
    private TextView deleteButton;
    /**
     * Every path that flips a single video's checked flag moves this by exactly one, so it matches
     * the number of checked videos. toggleSelectAll and a finished delete reset it to zero before
     * it is recounted.
     */
    private int checkedCount = 0; // 选中的数量
    /**
     * Sum of the video list sizes over videoParts, recomputed in readLocalVideo; parts with a null
     * list add nothing. updateCheckState compares checkedCount against it to decide the select-all
     * state.
     */
    private int totalCount; // 课程下全部视频的数量
    /**
     * Set before the delete Runnable is posted and cleared at its end, so pressing delete again
     * while one is running does nothing.
     */
    private boolean deleting = false; // 正在删除
    /**
     * When true, child clicks toggle selection instead of playing; refreshList passes it to each
     * new adapter.
     */
    private boolean editMode = false;
    /**
     * Picks the branch taken by toggleSelectAll; updateCheckState rewrites it from the counts
     * after every change.
     */
    private boolean allChecked = false; //是否全选
    protected SafeHandler workHandler;// 处理消息队列

    @Override
    protected void loadData() {
        // Only message 101, sent by deleteSelected after the cache has been re-read, is acted on;
        // all other messages fall through.
        workHandler = new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        updateCheckState();
                        refreshList();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.download_end_layout);
    }

    @Override
    protected void findViews() {
        nullLayout = (RelativeLayout) findViewById(R.id.nullLayout);
        downloadButton = (TextView) findViewById(R.id.downloadButton);
        listView = (ExpandableListView) findViewById(R.id.endListView);
        deleteLayout = (RelativeLayout) findViewById(R.id.deleteLayout);
        allButton = (ImageView) findViewById(R.id.all_button);
        deleteButton = (TextView) findViewById(R.id.delete_button);

        titleBar.getTitle_text().setText("下载详情");
        // The right button starts as the delete label and switches to "取消" while edit mode is on.
        titleBar.getRight_button().setText("删除");
    }

    @Override
    protected void release() {

    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, which is the case when DownloadMyActivity opens
        // this screen. 0 selects the video player in playVideo; any other value selects the audio
        // player. The value is also appended as a string to the cache lookups and deletes.
        mediaType = getIntent().getIntExtra("mediaType", 0);
        // If this extra is missing, cware stays null and readLocalVideo only logs, leaving the
        // list as it was.
        cware = (Cware) getIntent().getSerializableExtra("downloadCware");
    }

    @Override
    protected void setListeners() {
        downloadButton.setOnClickListener(this);
        allButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        titleBar.getLeft_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                finish();
            }
        });
        // Flips edit mode, the delete bar and the button label together, then rebuilds the adapter
        // so rows pick up the new mode. Videos' checked flags are left as they were.
        titleBar.getRight_button().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                if (editMode) {
                    editMode = false;
                    deleteLayout.setVisibility(View.GONE);
                    titleBar.getRight_button().setText("删除");
                } else {
                    editMode = true;
                    deleteLayout.setVisibility(View.VISIBLE);
                    titleBar.getRight_button().setText("取消");
                }
                refreshList();
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                ViewClickTracker.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // groupPosition indexes videoParts directly because refreshList hands this same
                // list to the adapter.
                VideoPart videoPart = videoParts.get(groupPosition);
                if (videoPart != null) {
                    List<Video> videos = videoPart.getVideoList();
                    Video video = videos.get(childPosition);
                    // The replay record fields and saveReplayRecord are set before the edit-mode
                    // branch, so they run on every child click, selections included.
                    RePlayStudyRecordInfo.getInstence().setCware(cware);
                    RePlayStudyRecordInfo.getInstence().setVideo(video);
                    RePlayStudyRecordInfo.getInstence().setEduSubjectID(cware.getEduSubjectID());
                    LivePlaybackLauncher.saveReplayRecord(video.getVideoID(),cware.getCwareID());
                    if (editMode) {
                        // Selecting adds one to the count and marks the part checked only if none
                        // of its videos is still unchecked. Example: a part of 3 videos with 2
                        // already checked becomes checked on the third click.
                        if (!video.isChecked()) {   // 修改video选中状态
                            video.setChecked(true);
                            checkedCount++;
                            videoPart.setChecked(true);   // 修改课程选中状态
                            for (Video v2 : videos) {   // 检测课程是否该全选
                                if (!v2.isChecked()) {
                                    videoPart.setChecked(false);
                                    break;
                                }
                            }
                        } else {    // 修改video选中状态
                            // Deselecting any one video always unchecks its part, since the part
                            // can no longer be fully selected.
                            video.setChecked(false);
                            checkedCount--;
                            videoPart.setChecked(false);
                        }
                        updateCheckState();    // 检测是否全选
                    } else {
                        //如果是直播回放课程
                        if (TextUtils.equals(video.getBackType(), "1")) {
                            UserSession.setLocalReplay(true);
                            LivePlaybackLauncher.openLocalReplay(DownloadEndActivity.this, video);
                        }else {
                            // Coursewares with specialFlag 4 or 7 open through
                            // startCourseWareAutoResume with the course fields and the clicked
                            // video ID. Everything else goes through playVideo, which picks the
                            // player by mediaType.
                            if (cware.getSpecialFlag() == 4 || cware.getSpecialFlag() == 7) {
                                if (cware != null) {
                                    PlayerLauncher.startCourseWareAutoResume(DownloadEndActivity.this, cware.getCwID(), cware.getCwareID(), cware.getCwareName(), cware.getBoardid(),cware.getCwareUrl(),cware.getMobileTitle(),cware.getCwareImg(), cware.getEduSubjectID(), cware.getEduSubjectName(),cware.getSiteCourseid(), "", video.getVideoID(),true);
                                } else {
                                    EbookUtils.showShortToast(DownloadEndActivity.this, "downloadCware 为空，请联系客服");
                                }
                            } else {
                                // 播放视频
                                playVideo(video.getVideoID());
                            }

                        }

                    }

                }
                // Returning true marks the child click as consumed.
                return true;
            }
        });
    }

    private void playVideo(String videoID) {
        // mediaType 0 opens the downloaded courseware player; any other value opens the downloaded
        // audio player. Both receive the same cware and video ID.
        if (mediaType == 0) {
            PlayerLauncher.startDownloadedCourseWare(this, cware, "", videoID, true);
        } else {
            MusicPlayerLauncher.startDownloadedPlayer(this, cware, "", "", videoID, true);
        }
    }

    /**
     * 查找本地下载信息
     */
    private void readLocalVideo() {
        if (cware == null) {
            Logger.error(tag, "readLocalVideo    downloadCware  null");
            return;
        }
        // The cache is keyed by courseware ID, current user ID and mediaType as a string.
        videoParts = CourseCacheUtils.getDownloadedVideoParts(cware.getCwID(), UserSession.getUid(), mediaType + "");
        // When the cache returns null, totalCount keeps its previous value.
        if (videoParts != null) {
            int count = 0;
            for (int i = 0; i < videoParts.size(); i++) {
                if (videoParts.get(i).getVideoList() != null) {
                    count += videoParts.get(i).getVideoList().size();
                }
            }
            totalCount = count;
        }
    }

    /**
     * 更新list
     */
    private void refreshList() {
        // For a non-empty list, a new adapter is built each time with the current editMode and
        // partCheckListener, and every group is expanded. A null or empty list instead shows a
        // toast and the empty view.
        if (videoParts != null && videoParts.size() > 0) {
            nullLayout.setVisibility(View.GONE);
            adapter = new DownloadVideoAdapter(context, videoParts, editMode);
            adapter.setListener(partCheckListener);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            // 展开列表
            for (int i = 0; i < videoParts.size(); i++) {
                listView.expandGroup(i);
            }
        } else {
            ToastUtil.showCentered(context, "没有已下载课程");
            listView.setVisibility(View.GONE);
            // Leaving edit mode and resetting the delete bar and label here keeps the title button
            // consistent once the last videos are gone.
            editMode = false;
            deleteLayout.setVisibility(View.GONE);
            titleBar.getRight_button().setText("删除");
            nullLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a click on a part's own checkbox. Parts are matched by partID with equals rather
     * than by reference, and the select-all state and label are refreshed at the end.
     */
    private DownloadVideoAdapter.OnVideoPartClickListener partCheckListener = new DownloadVideoAdapter.OnVideoPartClickListener() {
        @Override
        public void onPartClick(VideoPart part) {
            // Each video in a matching part changes checkedCount by one only when its checked
            // state actually changes. For a part of 3 videos with 1 already checked, checking the
            // part adds 2 and gives a count of 3.
            if (part.isChecked()) {
                part.setChecked(false);   // 修改课程选中状态
                for (VideoPart videoPart : videoParts) {
                    if (videoPart.getPartID().equals(part.getPartID())) {
                        for (Video video : videoPart.getVideoList()) {
                            if (video.isChecked()) {
                                checkedCount--;
                            }
                            video.setChecked(false);
                        }
                    }
                }
            } else {
                part.setChecked(true);   // 修改课程选中状态
                for (VideoPart videoPart : videoParts) {
                    if (videoPart.getPartID().equals(part.getPartID())) {
                        for (Video video : videoPart.getVideoList()) {
                            if (!video.isChecked()) {
                                checkedCount++;
                            }
                            video.setChecked(true);
                        }
                    }
                }
            }
            updateCheckState();    // 检测是否全选
        }
    };

    /**
     * The download button opens DownloadVideoActivity with the same two extras this activity reads
     * in initData.
     */
    @Override
    public void onClick(View v) {
        ViewClickTracker.onClick(v);
        switch (v.getId()) {
            case R.id.downloadButton:
                Intent intent = new Intent(context, DownloadVideoActivity.class);
                intent.putExtra("downloadCware", cware);
                intent.putExtra("mediaType", mediaType);
                startActivity(intent);
                break;
            case R.id.all_button:
                toggleSelectAll();
                break;
            case R.id.delete_button:
                deleteSelected();
                break;

            default:
                break;
        }
    }

    /**
     * 全选/全不选
     */
    private void toggleSelectAll() {
        // Resetting to zero first lets the select-all branch rebuild the count by counting every
        // video. For example, parts of 3 and 4 videos give 7; the deselect branch leaves it at 0.
        checkedCount = 0;
        if (allChecked) {
            allChecked = false;
            for (VideoPart part : videoParts) {
                part.setChecked(false);
                for (Video video : part.getVideoList()) {
                    video.setChecked(false);
                }
            }
            allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
        } else {
            allChecked = true;
            for (VideoPart part : videoParts) {
                part.setChecked(true);
                for (Video video : part.getVideoList()) {
                    video.setChecked(true);
                    checkedCount++;
                }
            }
            allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
        }
        updateCheckState();
    }

    /**
     * 删除选中项
     */
    private void deleteSelected() {
        // Does nothing while a delete is running or when no video is selected.
        if (deleting || checkedCount == 0) {
            return;
        }
        if (videoParts == null) {
            return;
        }
        deleting = true;
        // The progress dialog cannot be cancelled, so it stays until the Runnable dismisses it.
        final ProgressDialog pd = LoadingDialogs.createProgressDialog(context, "批量删除处理中...");
        pd.setCancelable(false);
        pd.show();
        // For each checked video, the Runnable removes its cache entry, then deletes its file if
        // it has a download path. A delete tracking event is recorded, and any exception from it
        // is ignored.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator it = videoParts.iterator();
                while (it.hasNext()) {
                    VideoPart courseware = (VideoPart) it.next();
                    for (Video video : courseware.getVideoList()) {
                        if (video.isChecked()) {
                            CourseCacheUtils.deleteVideoCache(cware.getCwID(),video.getVideoID(),mediaType+"");
                            if (StringUtil2.isNotEmpty(video.getDownloadPath())) {
                                FileUtil.deleteFile(video.getDownloadPath());
                                try {
                                    UserTrackingAgent.recordVideoDelete(UserSession.getUid(), cware.getCwareID(), video.getVideoID());
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
                // After the deletions, the count is cleared and the list re-read, which also
                // recomputes totalCount. Message 101 then runs updateCheckState and refreshList
                // through the handler callback. Finally the dialog is dismissed and deleting is
                // cleared.
                checkedCount = 0;
                readLocalVideo();
                workHandler.sendEmptyMessage(101);
                pd.cancel();
                deleting = false;
            }
        });
    }

    /**
     * 更新选择状态
     */
    private void updateCheckState() {
        // With three videos checked, the label reads "删除 ( 3 )"; with none, just "删除".
        if (checkedCount > 0) {
            deleteButton.setText("删除 ( " + checkedCount + " )");
        } else {
            deleteButton.setText("删除");
        }
        // The icon logic runs only once an adapter exists, which is after refreshList has found at
        // least one part. A count equal to or above totalCount counts as all selected. Example:
        // with totalCount 7, a count of 7 shows the selected icon, while 5 shows the unselected
        // one.
        if (adapter != null) {
            if (checkedCount == 0) {
                allChecked = false;
                allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
            } else if (checkedCount > totalCount || checkedCount == totalCount) {
                allChecked = true;
                allButton.setImageResource(R.drawable.list_btn_duoxuan_s);
            } else {
                allChecked = false;
                allButton.setImageResource(R.drawable.list_btn_duoxuan_uns);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // screen is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives DownloadItem events posted with tag "1" and treats progress as a status code.
     * Statuses -1, 0 and 5 do nothing; only 8 reloads and redraws the list.
     */
    @Subscriber(tag = "1")
    public void onEventMainThread(DownloadItem item) {
        //如果接收到null，返回
        if (item == null) {
            return;
        }
        //根据处理结果更新UI
        int downloadStatus = item.progress;
        if (downloadStatus == -1) {
        } else if (downloadStatus == 0) {
        } else if (downloadStatus == 5) {
        } else if (downloadStatus == 8) {
            readLocalVideo();
            refreshList();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up downloads or deletions made on other screens.
        readLocalVideo();
        refreshList();
    }
}
