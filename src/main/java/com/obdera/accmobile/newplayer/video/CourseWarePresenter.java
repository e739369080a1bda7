/*
 * Connects the courseware screen to the shared BizVideoPlayerManager singleton and receives its
 * player, item and paper callbacks. initBizPlayerManager must run first: it registers this
 * presenter as callback and listener, installs the player view and, in play mode 4, starts the
 * current courseware at once through playCurrentCware and setPlayData. Playback position arrives
 * through onIndexSelected and is kept in whole seconds in currentSecond, which later drives
 * progress reporting and repositioning on completion. Most other callbacks forward to the view,
 * post EventBus events such as refreshChapterVideo, or launch other activities.
 */
package com.obdera.accmobile.newplayer.video;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.ShareUtils;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.controller.CoursePlayController;
import com.obdera.accmobile.hlsplayer.activity.TeacherAppiresActivity;
import com.obdera.accmobile.hlsplayer.entity.PointPlay;
import com.obdera.accmobile.musicplayer.utils.MusicPlayerLauncher;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.accmobile.newplayer.util.PaperNodeManager;
import com.obdera.accmobile.newplayer.util.TimeUtil;
import com.obdera.accmobile.newplayer.PlayerItemFactory;
import com.obdera.accmobile.newplayer.video.screencapture.ScreenCaptureActivity;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlbizplayer.base.PlayerCallbacks;
import com.obdera.dlbizplayer.video.BizVideoPlayerListener;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.domain.PlayerDisplayOptions;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.PlayerUtil;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * Describe: 视频播放界面的代理类
 */
public class CourseWarePresenter extends BasePresenter<CourseWareView, CourseWareSession> implements PlayerCallbacks, PlayerCallbacks.PlayerEventListener, BizVideoPlayerListener {

    /**
     * 屏幕录制需要的存储权限
     */
    private final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set only after the audio player has launched successfully in onItemLoaded, just before this
     * activity is finished.
     */
    public boolean musicPlayStarted = false;

    /**
     * 播放器是否初始化
     */
    private boolean playerInitialized;
    /**
     * 当前播放的时长
     */
    private int currentSecond;

    /**
     * 将位置对应的值显示到界面上
     */
    private void showChapterItem(int position) {
        // The text shown comes from model.findPointId for the position; without a model or view
        // nothing is displayed.
        if (model == null || view == null) return;
        String duration = model.findPointId(position);
        view.showToast2(duration);
    }

    /**
     * 加载课件的视频及文档播放相关数据
     */
    private void playCurrentCware() {
        //获取当前的课件
        Cware cware = CoursePlayController.getInstance().getCware();
        // Nothing is set up when no courseware is selected; otherwise getFirstVideo is expected to
        // return a video, as it is used without a check.
        if (cware == null) {
            return;
        }
        String eduSubjectId = cware.getEduSubjectID();
        String cwareTitle = cware.getCwareName();
        //获取对应的视频信息
        Video video = CoursePlayController.getInstance().getFirstVideo();
        // The courseware URL is copied onto the video before the PlayerItem is built from it.
        video.setCwareUrl(cware.getCwareUrl());
        //构建视频播放类型
        PlayerItem playerItem = PlayerItemFactory.createPlayerItem(eduSubjectId, UserSession.getUserId(), video, cwareTitle);
        video.setPlayerItem(playerItem);
        //保存当前的视频信息
        CoursePlayController.getInstance().setCurrentVideo(video);
        //构建播放器列表
        List<PlayerItem> list = new ArrayList<>();
        // The player list holds just this one item, which setPlayData then passes as both the list
        // and the current item.
        list.add(playerItem);
        PlayerDataManager.getInstance().setPlayerItems(list);
        //设置播放数据
        setPlayData(playerItem);
    }

    /**
     * 播放器的相关设置
     */
    private void preparePlayer() {
        // Runs once per presenter: the flag is set even when no video parts exist, so parts that
        // appear later are not pushed to the player.
        if (!playerInitialized) {
            if (PlayerDataManager.getInstance().getVideoParts() != null) {
                BizVideoPlayerManager.getInstance().setChapters2(PlayerDataManager.getInstance().getVideoParts());
            }
            playerInitialized = true;
        }
    }

    /**
     * 上报播放进度
     */
    private void reportProgress() {
        //只在非游客模式上报进度
        if (!UserSession.isGuestMode()) {
            // currentSecond is whatever onIndexSelected last stored, in whole seconds.
            model.recordPlayTime(currentSecond);
        }
    }

    @Override
    public void onInit() {
        model = new CourseWareSession();
    }

    @Override
    public void onIndexSelected(int position) {
        CoursePlayController.getInstance().setPlayPosition(position);
        showChapterItem(position);
        //如果等于0，不处理
        if (position == 0) return;
        // Integer division drops the fraction: position 65500 gives currentSecond 65. A zero
        // position keeps the previous value instead of resetting it.
        currentSecond = position / 1000;
    }

    public void initBizPlayerManager(LifecycleRegistry lifecycle, BizVideoPlayerView playerView) {
        if (BizVideoPlayerManager.getInstance() == null) {
            PlayerLog.logError("CourseWarePresenter", "initBizPlayerManager: mDlBizPlayerManager is null");
            return;
        }
        // A missing lifecycle is only logged and setup continues; a missing player view stops
        // before any callback or listener is registered.
        if (lifecycle != null) {
            lifecycle.addObserver(BizVideoPlayerManager.getInstance());
        } else {
            PlayerLog.logError("CourseWarePresenter", "initBizPlayerManager: mLifecycleRegistry is null!");
        }
        if (playerView == null) {
            PlayerLog.logError("CourseWarePresenter", "initBizPlayerManager: videoPlayerView == null");
            return;
        }
        BizVideoPlayerManager.getInstance().setPlayerCallback(this);
        BizVideoPlayerManager.getInstance().setPlayerController(playerView);
        if (BizVideoPlayerManager.getInstance().getPlayerController() != null) {
            PlayerDisplayOptions options = CoursePlayController.getInstance().getDownloadInfo();
            //播放模式为4时不显示章节
            if (options != null) options.setShowChapter(4 != CoursePlayController.getInstance().getPlayMode());
            BizVideoPlayerManager.getInstance().getPlayerController().setPlayerViewItem(options);
        }
        BizVideoPlayerManager.getInstance().setBizVideoPlayerListener(this);
        BizVideoPlayerManager.getInstance().setPlayerListener(this);
        // In play mode 4 playback starts here, so the player view and callbacks must already be in
        // place.
        if (CoursePlayController.getInstance().getPlayMode() == 4) {
            playCurrentCware();
        }
    }

    public void setPaperView(Context context, DLPaperView paperView) {
        if (paperView == null) {
            PlayerLog.logWarn("CourseWarePresenter", "setBizManagerPaperView: paperView == null");
            return;
        }
        // Papers are registered only once a controller exists, so this must follow
        // initBizPlayerManager; the player's own paper view joins the list when it can be created.
        if (BizVideoPlayerManager.getInstance() != null && BizVideoPlayerManager.getInstance().getPlayerController() != null) {
            List<PaperListener> list = new ArrayList<>();
            list.add(paperView);
            //播放器中的文档也添加进去
            DLPaperView dlPaperView = BizVideoPlayerManager.getInstance().getPlayerController().createPaperView(context);
            if (dlPaperView != null) list.add(dlPaperView);
            BizVideoPlayerManager.getInstance().setPapers(list);
        }
    }

    /**
     * 播放当前视频的数据
     *
     * @param cwareVideo
     */
    public void playVideo(Video cwareVideo) {
        Cware courseware = CoursePlayController.getInstance().getCware();
        // Pairs the given video with the controller's current courseware and hands both to the
        // model.
        setCwareVideo(courseware, cwareVideo);
    }

    /**
     * 设置播放数据
     */
    public void setCwareVideo(Cware cware, Video cwareVideo) {
        if (model != null) {
            model.setVideo(cware, cwareVideo);
        }
    }

    /**
     * 知识点跳转
     *
     * @param pointVideo 点对应的视频
     */
    public void seekToPoint(PointPlay pointVideo) {
        Video video = pointVideo.video;
        if (video == null || view == null) return;
        Video currentVideo = getCurrentVideo();
        if (currentVideo != null) {
            if (currentVideo.getVideoID().equals(video.getVideoID())) {
                // 如果播放的视频是一样，不需要刷新数据，seek到指定的位置就可以
                //在这需要判断下当前进度是否属于该知识点
                int current = BizVideoPlayerManager.getInstance().getPosition();
                //如果在其区间的时间里面，就直接返回，不用seek
                if (current >= pointVideo.timeStart && current <= pointVideo.timeEnd) return;
                // Example: with timeStart 30 and timeEnd 90, a position of 45 returns above
                // without seeking, while 120 seeks to TimeUtil.toMillis(30).
                BizVideoPlayerManager.getInstance().getPlayerController().changeStatus(TimeUtil.toMillis(pointVideo.timeStart));
                return;
            } else {
                // For a different video the point's start is stored on its PlayerItem so showVideo
                // opens there; with no current video the video is shown from its existing
                // position.
                video.getPlayerItem().setPosition(TimeUtil.toMillis(pointVideo.timeStart));
            }
        }
        view.showVideo(video);
    }

    @Override
    public void onItemPlay(PlayerItem item) {

    }

    @Override
    public void onItemProgress(PlayerItem item, int position) {
        // Runs on every progress callback: it posts the createPlayer event and closes the player's
        // chapter popup when the controller has one.
        EventBus.getDefault().post("createPlayer", "createPlayer");
        BizVideoPlayerView playerView = BizVideoPlayerManager.getInstance().getPlayerController();
        if (playerView != null && playerView.playController != null && playerView.chapterPopup != null) {
            playerView.chapterPopup.dismiss();
        }
    }

    @Override
    public void onTitleChanged(String title) {
        // Works only when the view is a CourseWareActivity, which is needed both as permission
        // host and for string resources.
        if (null == view || !(view instanceof CourseWareActivity)) return;
        PermissionDialogs.requestPermissions((CourseWareActivity) view, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Pauses before opening ScreenCaptureActivity with the title, so the video does
                // not keep running behind the capture screen.
                if (null == context || BizVideoPlayerManager.getInstance().getPlayerController() == null)
                    return;
                //在这先暂停播放器的播放
                BizVideoPlayerManager.getInstance().getPlayerController().pause();
                ScreenCaptureActivity.start(PlayerUtil.getActivity(context), title);
            }

            @Override
            public void onDenied() {
                //请求权限被拒绝或者失败时的提示
                view.showToast((((CourseWareActivity) view).getString(R.string.request_storage_hint)));
            }
        }, ((CourseWareActivity) view).getString(R.string.request_storage_title_hint), (((CourseWareActivity) view).getString(R.string.request_storage_hint)), storagePermissions);
    }

    @Override
    public void onPapersLoaded(List<TimeNode> mPointNodes) {
        // Loading papers switches the controller to free mode and hands the time nodes to
        // PaperNodeManager.
        CoursePlayController.getInstance().setFreeMode(true);
        //将测试点的数据绑定在PaperNodeManager的数据上
        PaperNodeManager.getInstance().setNodes(mPointNodes);
    }

    public Video getCurrentVideo() {
        // Null when onInit has not created the model yet.
        return model != null ? model.getFirstVideo() : null;
    }

    @Override
    public void onErrorCode(int code) {
        // The error code is passed on to the view as a play position.
        if (view != null) view.setPlayPosition(code);
    }

    @Override
    public void onItemPrepared(PlayerItem item) {

    }

    public void setMultiWindowShow(boolean isMultiWidowShow) {
        if (BizVideoPlayerManager.getInstance().getPlayerController() != null)
            BizVideoPlayerManager.getInstance().getPlayerController().setMultiWidowShow(isMultiWidowShow);
    }

    public void refreshCware() {
        // Only releases the model; nothing is reloaded here.
        if (model != null) model.release();
    }

    /**
     * 设置播放进度，不从头播放
     */
    public void seekPlayer(int second) {
        BasePlayerController playerBaseView = BizVideoPlayerManager.getInstance().getPlayerController();
        if (playerBaseView == null) return;
        // second is converted with TimeUtil.toMillis; without a controller the call is ignored.
        playerBaseView.changeStatus(TimeUtil.toMillis(second));
    }

    @Override
    public void onItemCompleted(PlayerItem item) {
        BizVideoPlayerView playerBaseView = BizVideoPlayerManager.getInstance().getPlayerController();
        // Guests, a missing controller or a null item leave completion alone.
        if (playerBaseView == null || item == null || UserSession.isGuestMode()) return;
        // The item and the player go back to the last recorded second, e.g. currentSecond 65 gives
        // 65000.
        item.setPosition(currentSecond * 1000);
        playerBaseView.changeStatus(currentSecond * 1000);
    }

    @Override
    public void onStart() {

    }

    public void setPlayData(PlayerItem playerItem) {
        if (playerItem == null) {
            PlayerLog.logWarn("CourseWarePresenter", "setPlayData: playerItem == null");
            return;
        }
        PlayerLog.logDebug("CourseWarePresenter", "setPlayData: playerItem --> " + playerItem.toString());
        // Progress recording is on for logged-in users and off in guest mode, matching
        // reportProgress.
        BizVideoPlayerManager.getInstance().setRecordFlag(!UserSession.isGuestMode());
        BizVideoPlayerManager.getInstance().setPlayData(PlayerDataManager.getInstance().getPlayerItems(), playerItem);
        // Listeners on refreshChapterVideo get the new item before preparePlayer pushes chapters
        // on its first call.
        EventBus.getDefault().post(playerItem, "refreshChapterVideo");
        preparePlayer();
    }

    @Override
    public void onPause() {
        if (BizVideoPlayerManager.getInstance().getPlayerController() == null) return;
        // Pause and resume both re-post the controller's current item on refreshChapterVideo.
        EventBus.getDefault().post(BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem(), "refreshChapterVideo");
    }

    @Override
    public void onEvaluate(PlayerItem item) {
        if (context == null || item == null) return;
        Intent intent = new Intent(context, TeacherAppiresActivity.class);
        // The evaluation screen receives the item's course id under the coursewareID extra.
        intent.putExtra("coursewareID", item.getCourseId());
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        if (BizVideoPlayerManager.getInstance().getPlayerController() == null) return;
        EventBus.getDefault().post(BizVideoPlayerManager.getInstance().getPlayerController().getPlayerItem(), "refreshChapterVideo");
    }

    @Override
    public void onNoteOpen(PlayerItem item) {
        // Opening notes only posts true on the open_shopping tag; the item is not used.
        EventBus.getDefault().post(true, "open_shopping");
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPaperClosed(PlayerItem item) {
        if (context == null) return;
        // context must be an Activity for this cast; the share data comes from its launching
        // intent, and absent extras reach shareHotVideo as null.
        Intent intent = ((Activity) context).getIntent();
        if (intent == null) return;
        String disID = intent.getStringExtra("disID");
        String shareID = intent.getStringExtra("shareID");
        String title = intent.getStringExtra("title");
        String shareImagePath = intent.getStringExtra("sharePic");
        ShareUtils.shareHotVideo(context, disID, shareID, title, shareImagePath);
    }

    /**
     * 保存观看的进度
     */
    public void saveProgress() {
        reportProgress();
    }

    @Override
    public void onItemLoaded(PlayerItem item) {
        if (context instanceof Activity) {
            try {
                // The audio launch reads the model's cware fields plus the item's ids; on success
                // this activity closes, and any exception, such as a missing cware, leaves the
                // screen open with a toast instead.
                MusicPlayerLauncher.startPlayerOnline(context, model.cware.getCwID(), model.cware.getCwareID(),
                        model.cware.getCwareName(), model.cware.getBoardid(), model.cware.getCwareUrl(),
                        model.cware.getMobileTitle(), model.cware.getCwareImg(), model.cware.getEduSubjectID(),
                        model.cware.getEduSubjectName(), item.getCourseId(), item.getEduSubjectId(), item.getVideoId(), model.cware.getTeacherName(),
                        UserSession.isGuestMode());
                musicPlayStarted = true;
                ((Activity) context).finish();
            } catch (Exception e) {
                ToastUtils.showToast(context, "课件暂不支持音频播放");
            }
        }
    }

    @Override
    public void onItemFinished(PlayerItem item) {
        // A finished item is fed back through setPlayData, which re-posts it and re-applies the
        // record flag.
        setPlayData(item);
    }


    /**
     * 重置相关操作
     */
    public void refreshKnowledgePoint() {
        // Asks the model to reload its knowledge-point videos; without a model nothing happens.
        if (model != null) {
            model.reloadPointVideos();
        }
    }
}
