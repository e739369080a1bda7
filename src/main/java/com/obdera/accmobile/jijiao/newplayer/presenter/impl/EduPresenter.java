/*
 * Connects the education player screen to the shared BizVideoPlayerManager singleton. initPlayer
 * checks its inputs, configures the player view, passes the courseware and video list to the
 * model, registers this presenter as callback, listener and refresh target, then loads play data
 * and enters full screen. Position callbacks check the model for check points, which make the view
 * show an exam, and drive a countdown that asks the view for an interaction dialog when it reaches
 * zero. When the player stops, exam points are handed to ExamPointUploader and study is recorded
 * through the model.
 */
package com.obdera.accmobile.jijiao.newplayer.presenter.impl;

import android.app.Activity;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;

import com.obdera.accmobile.jijiao.cache.ExamPointUploader;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.newplayer.model.EduPlayerModel;
import com.obdera.accmobile.jijiao.newplayer.view.contract.EduPlayerView;
import com.obdera.accmobile.jijiao.newplayer.view.impl.EduPlayerActivity;
import com.obdera.accmobile.newplayer.base.BasePresenter;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlbizplayer.base.PlayerCallbacks;
import com.obdera.dlbizplayer.video.BizVideoPlayerManager;
import com.obdera.dlbizplayer.video.BizVideoPlayerView;
import com.obdera.dlbizplayer.video.Refreshable;
import com.obdera.dlbizplayer.video.VideoSettingDialog;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.weight.DLPaperView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlrecordlibrary.studyrecord.education.EduRecordDBManager;

import java.util.ArrayList;
import java.util.List;

public class EduPresenter extends BasePresenter<EduPlayerView, EduPlayerModel> implements PlayerCallbacks, PlayerCallbacks.PlayerEventListener, Refreshable {

    /**
     * 互动的默认的播放时长
     */
    private int defaultDelay;
    /**
     * 互动的剩余时长
     */
    private int countdown;
    /**
     * Starts at 0, so a first report of position 0 is treated as unchanged and ignored.
     */
    private int currentPosition;

    private final String TAG = "EduPresenter";

    @Override
    public void onInit() {
        model = new EduPlayerModel();
    }

    /**
     * 播放进度回调
     * @param pos 播放位置, 毫秒
     */
    @Override
    public void onIndexSelected(int pos) {
        // Repeated reports of the same position are skipped, so the countdown only moves when
        // playback advances.
        if (currentPosition != pos && model != null) {
            // Check points are matched in whole seconds, e.g. 12345 ms becomes 12.
            boolean exist = model.onCheckPointTime(toSeconds(pos));
            if (exist) {
                view.attachPlayer(model.getCheckPointManager());
            }
            // The test runs before the decrement. With defaultDelay 3000, the dialog appears on
            // the 3001st distinct position, and later calls push the countdown to -1, -2 and so
            // on, so it fires once until resetCountdown or onRefresh.
            if (countdown == 0 && view != null) {
                view.showInteractDialog(defaultDelay);
            }
            countdown--;

            currentPosition = pos;
        }
    }

    /**
     * 毫秒转秒
     * @return 秒
     */
    public static int toSeconds(long milliseconds) {
        // Integer division truncates, so 1999 ms gives 1 second.
        return (int)(milliseconds / 1000);
    }

    public void initPlayer(LifecycleRegistry mLifecycleRegistry, final BizVideoPlayerView videoPlayerView, List<Video> list, Cware cware, String videoIndex, boolean tagFree) {
        // Each guard logs and returns early, which leaves the player unconfigured and the view
        // never told to start.
        if (BizVideoPlayerManager.getInstance() == null) {
            PlayerLog.logError(TAG, "initEduBizPlayerManager: mDlBizPlayerManager is null");
            return;
        }
        if (videoPlayerView == null) {
            PlayerLog.logError(TAG, "initEduBizPlayerManager: videoPlayerView == null");
            return;
        }
        if (list == null) {
            PlayerLog.logError(TAG, "initEduBizPlayerManager: list is null");
            return;
        }
        // The cast requires funcMenu to be a VideoSettingDialog; the settings menu is turned off
        // for this player.
        VideoSettingDialog videoSettingDialog = (VideoSettingDialog) videoPlayerView.funcMenu;
        videoSettingDialog.setMenuEnabled(false);
        if (mLifecycleRegistry != null) {
            // Ties the manager to the screen's lifecycle. Without a registry, setup continues
            // unobserved.
            mLifecycleRegistry.addObserver(BizVideoPlayerManager.getInstance());
        } else {
            PlayerLog.logError(TAG, "initEduBizPlayerManager: mLifecycleRegistry is null!");
        }

        videoPlayerView.setFastPlay(false);
        videoPlayerView.setShowLastRecord(false);
        // Study records are keyed by the agent ID, and the trial flag sets the record manager's
        // uploading state.
        EduRecordDBManager.getInstance().setCwId(PageExtra.getAgentID());
        EduRecordDBManager.getInstance().setUploading(tagFree);
        if (view != null && view instanceof Activity && cware != null) {
            // The model is set up only when the view is an Activity and the courseware exists; the
            // starting video is the one at the index findVideoIndex returns for videoIndex.
            model.setupPlayback(cware, list, list.get(model.findVideoIndex(list, videoIndex)), (EduPlayerActivity) view);
        }

        // Callbacks and listeners are registered before play data is set, so events from the first
        // item reach this presenter.
        BizVideoPlayerManager.getInstance().setPlayerCallback(this);
        BizVideoPlayerManager.getInstance().setPlayerController(videoPlayerView);
        BizVideoPlayerManager.getInstance().setPlayerListener(this);

        if (BizVideoPlayerManager.getInstance().getPlayerController() != null && model != null) {
            BizVideoPlayerManager.getInstance().getPlayerController().setPlayerViewItem(model.createPlayerConfig());
            List<PlayerItem> playerItems = model.getPlayerItems();
            // Playback starts at the model's current index in its player item list.
            BizVideoPlayerManager.getInstance().setPlayData(playerItems, playerItems.get(model.getCurrentIndex()));

            videoPlayerView.enterFullScreen();

            videoPlayerView.setBizVideoViewListener(EduPresenter.this);
            //初始化答题倒计时
            resetCountdown();
            if (view != null) {
                view.onPlayerStart();
            }
        }

    }

    /**
     * Gives the manager a paper list holding the supplied view plus, if the controller can create
     * one, a second paper view. Nothing happens if the manager or controller is missing.
     */
    public void setPaperView(Context context, DLPaperView paperView) {
        if (paperView == null) {
            PlayerLog.logWarn(TAG, "setBizManagerPaperView: paperView == null");
            return;
        }

        if (BizVideoPlayerManager.getInstance() != null && BizVideoPlayerManager.getInstance().getPlayerController() != null) {
            List<PaperListener> papers = new ArrayList<>();
            papers.add(paperView);
            DLPaperView logView = BizVideoPlayerManager.getInstance().getPlayerController().createPaperView(context);
            if (logView != null) {
                papers.add(logView);
            }

            BizVideoPlayerManager.getInstance().setPapers(papers);
        }
    }


    @Override
    public void onItemPlay(PlayerItem item) {

    }

    @Override
    public void onItemPrepared(PlayerItem item) {

    }

    @Override
    public void onItemProgress(PlayerItem item, int seconds) {
        if (model != null) {
            // Every progress tick passes the item's video id to the model.
            model.changeVideo(item.getVideoId());
        }
    }

    @Override
    public void onItemCompleted(PlayerItem item) {

    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {
        // An ExamPointUploader is built with the activity, and the instance is not kept.
        if(null!=view&&view instanceof EduPlayerActivity){
            new ExamPointUploader((EduPlayerActivity)view);
        }
        if (model != null) {
            model.recordStudy();
        }
    }

    /**
     * 重置互动时间
     * @return 互动的剩余时间
     */
    public int resetCountdown() {
        // Falls back to 3000 when there is no model. Both the default and the live countdown are
        // set, and the new countdown is returned.
        defaultDelay = model != null?model.getHeartbeatInterval():3000;
        return countdown = defaultDelay;
    }

    @Override
    public void onRefresh() {
        // Restores the countdown from the stored default without rereading the model's interval.
        countdown = defaultDelay;
    }

    /**
     * 选集当前的播放位置
     */
    public int getCurrentPosition(){
        // Returns 0 when no model exists.
        if(null!=model){
            return model.getSeekToPosition();
        }
        return 0;
    }

    @Override
    public void onPapersLoaded(List<TimeNode> papers) {

    }
}
