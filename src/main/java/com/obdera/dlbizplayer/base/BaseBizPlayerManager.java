/*
 * Coordinates a player controller with play-URL resolution, study-record tracking, handout loading
 * and playback error recovery. A caller sets the controller, listeners and optional handout
 * listeners, then calls setPlayData, which normalizes each item's source type and hands the list
 * to the controller. The controller gets this object as its state listener, so the overridden
 * PlayerControl methods act as playback event hooks. open and previous resolve a URL through
 * PlayUrlFactory on an IO thread, and targetUrlObserver writes the result into the controller's
 * current item before calling clickPlay. setTrackSpeed starts a one-second tick that feeds the
 * recorder, the handout listeners and the listener. Player errors become exceptions chosen by
 * source type, and handleException either retries the next source or shows a message; onDestroy
 * disposes the subscriptions and releases everything.
 */
package com.obdera.dlbizplayer.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.app.AppContext;
import com.obdera.logger.LogUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.dlbizplayer.R;
import com.obdera.dlbizplayer.util.PlayerConfig;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlpaperlibrary.paper.PaperException;
import com.obdera.dlpaperlibrary.paper.PaperManager;
import com.obdera.dlpaperlibrary.paper.contract.PaperListener;
import com.obdera.dlpaperlibrary.paper.contract.TimeListCallback;
import com.obdera.dlpaperlibrary.paper.entity.CourseQuery;
import com.obdera.dlpaperlibrary.paper.entity.TimeNode;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.api.PlayerControl;
import com.obdera.dlplayer.base.BaseAudioPlayerViewController;
import com.obdera.dlplayer.base.BasePlayerController;
import com.obdera.dlplayer.base.BaseVideoPlayerViewHelp;
import com.obdera.dlplayer.base.video.VideoPlayerView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyRecordBuilder;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyRecorder;
import com.obdera.dlrecordlibrary.studyrecord.studycore.entity.RecordItem;
import com.obdera.dlrecordlibrary.studyrecord.studycore.service.DLStudyRecordIntentService;
import com.obdera.playurl.PlayUrlBean;
import com.obdera.playurl.PlayUrlException;
import com.obdera.playurl.PlayUrlFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：业务播放器基类
 */

public abstract class BaseBizPlayerManager<T extends BasePlayerController> implements PlayerControl {

    private static final String TAG = "BaseBizPlayerManager";
    /**
     * Set through setPlayerController and nulled in onDestroy; almost every method checks it
     * through isPlayerControllerNotNull before use.
     */
    protected T playerController;
    /**
     * Built lazily by configRecord on the first setTrackSpeed, and dropped in pause and onDestroy,
     * so the next play event builds a fresh recorder.
     */
    protected StudyRecorder recordManager;
    public PlayerCallbacks.PlayerEventListener listener;//设置回调
    /**
     * Receives the handout time list once PaperManager has loaded it; cleared in onDestroy.
     */
    private PlayerCallbacks playerCallback;
    /**
     * Written only by seekTo; this class only logs the value and leaves any other use to
     * subclasses.
     */
    protected int playerStatus = 0;

    /**
     * Subscription of the URL request in flight; replaced in targetUrlObserver.onSubscribe so a
     * late result from an older request cannot overwrite a newer one.
     */
    private Disposable urlDisposable;
    /**
     * Obtained again on each getTargetPlayUrl and released in pause and onDestroy.
     */
    private PlayUrlFactory urlFetcher;
    /**
     * Interval subscription of the record tick; a live value makes startUpdateRecordInfo return
     * early, and only onDestroy disposes it.
     */
    private Disposable recordDisposable;

    /**
     * Stays null unless PlayerConfig enables the debug widget, which turns showDebugMessage into a
     * no-op.
     */
    private DebugWidget debugWidget;
    /**
     * Set by showPlayError and cleared by open; previous reads it to choose between switching
     * player type and re-resolving the URL.
     */
    private boolean hasError = false;

    /**
     * Private copy of the list last passed to the controller, used by setSystemPlayer to replay
     * the list with another player type.
     */
    private List<PlayerItem> playerItems = new ArrayList<>();//当前播放列表
    protected boolean isPrepared;
    protected List<PaperListener> paperListeners;
    protected PaperManager paperManager;
    /**
     * Handed to StudyRecordBuilder.build when configRecord creates a recorder.
     */
    private boolean playbackFlag = false;



    /**
     * 设置记录标记，传给学习记录构建器
     */

    public void setRecordFlag(boolean playback){
        // Affects only a recorder built after this call, because configRecord keeps an existing
        // recordManager until pause or onDestroy clears it.
        this.playbackFlag = playback;
    }



    /**
     * 获取上次播放时间
     *
     * @param playerItem
     */
    private PlayerItem configPlayerItem(PlayerItem playerItem) {
        // With an empty media type the item is returned unchanged; for "flash_y" the stored last
        // position always replaces the current one, and for other types it is loaded only when the
        // position is 0, so an explicit start position such as 120 is kept.
        if (!TextUtils.isEmpty(playerItem.getMediaType())) {
            if ("flash_y".equals(playerItem.getMediaType())) {
                playerItem.setPosition(RecordDBManager.getInstance().getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectId(),
                        playerItem.getCourseId(), playerItem.getVideoId()));
            } else {
                if (playerItem.getPosition() == 0) {
                    playerItem.setPosition(RecordDBManager.getInstance().getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectId(),
                            playerItem.getCourseId(), playerItem.getVideoId()));
                }
            }
        }
        // The same instance is returned after being changed in place.
        return playerItem;
    }

    /**
     * 获取上次播放时间
     *
     * @param playerItems
     */
    public static List<PlayerItem> updatePlayerItemPositions(List<PlayerItem> playerItems) {
        // A null or empty list comes back as it is, with no database access.
        if (playerItems == null || playerItems.size() == 0) {
            return playerItems;
        }
        // A failure part way stops the loop: items before it already have the stored position,
        // later ones keep their old one, and the list is still returned.
        try {
            RecordDBManager dbManger = RecordDBManager.getInstance();
            for (PlayerItem playerItem : playerItems) {
                // Every position is overwritten from the database, even a non-zero one.
                playerItem.setPosition(dbManger.getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectId(), playerItem.getCourseId(), playerItem.getVideoId()));
            }
        } catch (Exception e) {
            PlayerLog.logWarn(TAG, "setPlayerItemsLatPosition is Fail,Because : " + e.toString());
        }
        return playerItems;
    }

    @Override
    public void seekTo(int status) {
        // Only stores and logs the status; no other step in this class reads playerStatus.
        playerStatus = status;
        PlayerLog.logInfo(TAG, "setPlayer onPlayerStatus status: " + status);
    }

    /**
     * 屏幕模式回调
     *
     * @param mode
     */
    @Override
    public void setAudioMode(int mode) {
        PlayerLog.logInfo(TAG, "setPlayer onPlayerScreenMode mode: " + mode);
        // The mode is passed to the event listener only when one has been set.
        if (listener != null) {
            listener.onErrorCode(mode);
        }
    }

    @Override
    public void setSpeedAt(int videoSpeed, float audioSpeed) {
        // Without a controller nothing reaches the recorder.
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "onPlay: mDlPlayerView cannot be null");
            return;
        }


        if (recordManager != null){
            recordManager.setPlayState(videoSpeed, audioSpeed);
        }

    }

    @Override
    public void setVolumeAt(int record, float speed) {
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "onPlay: mDlPlayerView cannot be null");
            return;
        }

        if (recordManager != null) {
            // The recorder gets the controller's current position; only the speed comes from the
            // arguments.
            recordManager.updateSpeed(playerController.getPosition(), speed);
        }

    }

    /**
     * 播放器开始预备和初始化
     */
    @Override
    public void start() {
        // Marks the player prepared and reports the controller's current item to the listener.
        isPrepared = true;
        if (listener != null) {
            listener.onItemPrepared(playerController.getPlayerItem());
        }


    }


    /**
     * 播放器开始
     *
     * @param position
     * @param duration
     * @param speed
     */
    @Override
    public void setTrackSpeed(int position, int duration, float speed) {
        // This is where recording begins: after telling the listener the item completed, it makes
        // sure a recorder exists, starts it with the given position, duration and speed, and
        // starts the one-second tick.
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "onPlay: mDlPlayerView cannot be null");
            // With no controller, throwBizException can only log, because setErrorMsg needs a
            // controller to show the message.
            throwBizException(new ErrorCodeException(1, TAG + " onPlay: !isPlayerControllerNotNull()"));
            return;
        }
        PlayerItem playerItem = playerController.getPlayerItem();
        if (playerItem == null) {
            throwBizException(new ErrorCodeException(1, TAG + " onPlay: playerItem == null"));
            return;
        }

        if (listener != null) {
            listener.onItemCompleted(playerItem);
        }

        // Must run before the null check below, since it creates the recorder on first use.
        configRecord(playerItem);
        if (recordManager != null) {
            // The network type is read from the controller's context at the moment recording
            // starts.
            RecordItem recordItem = buildRecordItem(playerItem, PhoneUtil.getNetworkType(playerController.getContext()));
            recordManager.startRecord(recordItem, position, duration, speed);
            // Repeated play events do not stack timers, because startUpdateRecordInfo returns
            // while an earlier interval is still live.
            startUpdateRecordInfo();
        }


        showDebugMessage("onPlay: current play url -->" + playerItem.getPlayUrl());
    }

    private void configRecord(PlayerItem playerItem) {
        // An empty cware type is reported, but the method goes on and builds the recorder with the
        // non-course argument.
        if (TextUtils.isEmpty(playerItem.getCwareType())) {
            throwBizException(new ErrorCodeException(1, TAG + " configRecord : playerItem.getCwareType() == null"));
        }
        if (recordManager == null) {
            // "edu_course" selects builder argument 200, any other cware type 100.
            if ("edu_course".equals(playerItem.getCwareType())){
                recordManager =  new StudyRecordBuilder(200).build(playbackFlag);

            } else {
                recordManager =  new StudyRecordBuilder(100).build(playbackFlag);
            }


        }
    }

    private void startUpdateRecordInfo() {
        // Keeps a single record tick; a second call while one is running only logs.
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            StudyLog.error(TAG, "startUpdateRecordInfo: updateRecordInfoDisposable is not disposed yet");
            return;
        }
        Observer<Long> recordObserver = new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so onDestroy can dispose it; pause leaves it running, but with
                // recordManager null afterwards each tick does nothing.
                recordDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                onTick(aLong);
            }

            @Override
            public void onError(Throwable e) {
                StudyLog.error(TAG, "onError: " + e.toString());
            }

            @Override
            public void onComplete() {
            }

            public void onTick(Long aLong) {
                // A tick does nothing without both a recorder and a controller.
                if (recordManager != null && isPlayerControllerNotNull()) {
                    if (paperListeners != null) {
                        for (PaperListener paperListener : paperListeners) {
                            if (paperListener != null) {
                                // Each non-null handout listener receives the current position
                                // every second, letting it follow playback.
                                paperListener.onDuration(playerController.getPosition());
                            }

                        }

                    }


                    // Subclass hook, called once per tick with the same position.
                    setTargetPlayerType(playerController.getPosition());

                    if (listener != null) {
                        listener.onIndexSelected(playerController.getPosition());
                    }
                    // The recorder is updated last, with the position and the controller's current
                    // speed.
                    recordManager.updateRecordPosition(playerController.getPosition(), playerController.getSpeed());

                }
            }
        };


        // Observable.interval emits on RxJava's computation scheduler, so observeOn moves each
        // tick to the main thread before the controller and listeners are touched.
        Observable.interval(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordObserver);
    }


    private RecordItem buildRecordItem(PlayerItem playerItem, String netWorkType) {
        // Returns null for a null item; setTrackSpeed has already checked its item before calling.
        if (playerItem == null) {
            return null;
        }
        // Argument order must match the RecordItem constructor, since several values are plain
        // strings or numbers that would not be caught if swapped.
        return new RecordItem(playerItem.getUid(),
                playerItem.getVideoId(),
                playerItem.getCourseId(),
                playerItem.getCwId(),
                playerItem.getCwareUrl(),
                netWorkType,
                playerItem.getEduSubjectId(),
                playerItem.getVideoName(),
                playerItem.getCwareName());
    }

    @Override
    public void pause() {
        // Pausing ends the current record session: the recorder is paused and dropped, so the next
        // setTrackSpeed builds a new one from the current cware type and playbackFlag.
        LogUtil.debug(TAG, "onSaveInstanceState: ");
        if (listener != null) {
            listener.onStop();
        }

        if (recordManager != null) {
            recordManager.pauseRecord();
            recordManager = null;
        }

        if (urlFetcher != null) {
            // The fetcher is released and dropped here; getTargetPlayUrl obtains it again for the
            // next request.
            urlFetcher.releaseStrategy();
            urlFetcher = null;
        }

    }

    @Override
    public void stop() {
        // Only forwards to listener.onStart when a listener is set.
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void release() {
        // Only forwards to listener.onPause when a listener is set.
        if (listener != null) {
            listener.onPause();
        }
    }

    @Override
    public void next() {
        // Only forwards to listener.onResume when a listener is set.
        if (listener != null) {
            listener.onResume();
        }

    }

    /**
     * 播放出错
     *
     * @param playlistItemIndex
     * @param playIndex
     */
    @Override
    public void seekToIndex(int playlistItemIndex, int playIndex) {
        // The two ints are treated as the what and extra of a player error: the controller state
        // is logged, playback and recording stop, handout listeners are told, and the error is
        // turned into an exception.
        PlayerLog.logDebug(TAG, "onPlayerError: " + playlistItemIndex + " " + playIndex);
        // Defaults used in the log when there is no controller or no current item.
        int playType = -1;
        String playItem = "";
        if (isPlayerControllerNotNull()) {
            playType = playerController.getBasePlayerType();
            if (playerController.getPlayerItem() != null) {
                playItem = playerController.getPlayerItem().toString();
            }
        }
        PlayerLog.logWarn(TAG, "onPlayerError: PlayerType = " + playType + "\n"
                + " what = " + playlistItemIndex + " extra = " + playIndex + " \n"
                + " playItem =" + playItem);
        showDebugMessage("onPlayerError: PlayerType = " + playType + "\n"
                + " what = " + playlistItemIndex + " extra = " + playIndex + " \n"
                + " playItem =" + playItem);

        if (listener != null) {
            listener.onStop();
        }

        // The recorder is only paused here, not dropped, unlike in pause.
        if (recordManager != null){
            recordManager.pauseRecord();
        }

        if (paperListeners != null) {
            for (PaperListener paperListener : paperListeners) {
                // isPrepared is set inside the loop, so an empty handout list leaves it unchanged.
                paperListener.onError("讲义加载失败");
                isPrepared = true;
            }

        }

        // 播放错误根据类型分不同的方式处理
        disposePlayerError(playlistItemIndex, playIndex);
    }

    /**
     * 播放指定数据
     *
     * @param data
     */
    @Override
    public void open(PlayerItem data, int type) {
        // Clearing the flag makes a later previous call re-resolve the URL instead of switching
        // player type, until a new error sets it again.
        hasError = false;

        // The global system-player setting is chosen before any URL is resolved for this item.
        controlPlayback(type);

        // 设置播放地址
        if (TextUtils.isEmpty(data.getPlayUrl()) && !TextUtils.isEmpty(data.getOrgPlayUrl())){
            // The original URL is used only when no play URL is set.
            data.setPlayUrl(data.getOrgPlayUrl());
        }

        // When the video view shows the last-record prompt it gets the item with its restored
        // position and no URL request is started here; otherwise the URL is resolved now.
        if (playerController instanceof VideoPlayerView &&
                playerController.isShowLastRecord()) {
            // 在最后一次播放位置 开始播放
            VideoPlayerView playerView = (VideoPlayerView) playerController;
            playerView.showLastRecord(configPlayerItem(data));
        } else {
            getTargetPlayUrl(data);
        }

        // Playback and recording stop for the item change; recording starts again only when
        // setTrackSpeed is next called.
        if (listener != null) {
            listener.onStop();
        }
        if (recordManager != null) {
            recordManager.pauseRecord();
        }

        if (listener != null) {
            // The listener gets the new item together with the requested type.
            listener.onItemProgress(data, type);
        }

    }

    /**
     * 类型 1 和 11 使用系统播放器
     */
    private void controlPlayback(int type) {
        // Types 1 and 11 enable the system player and all other values disable it; the setting
        // lives in the PlayerSettings singleton, so it also affects later player switches.
        if (type == 1
                || type == 11) {
            PlayerSettings.getInstance().enableSystemPlayer();
        } else {
            PlayerSettings.getInstance().disableSystemPlayer();
        }
    }

    /**
     * 处理一些播放器异常
     *
     * @param what
     * @param extra
     */
    private void disposePlayerError(int what, int extra) {
        // Without a controller the error becomes a BizException carrying what and extra, which can
        // only be logged.
        if (!isPlayerControllerNotNull()) {
            Exception other = new BizException(what, "" + extra);
            handleException(other);
        } else {
            PlayerItem playerItem = playerController.getPlayerItem();
            // -1 when there is no current item, which falls to the default branch.
            int currentSourceType = -1;
            if (playerItem != null) {
                currentSourceType = playerItem.getCurrentSourceType();
            }
            Exception exception;
            // Current sources 1 to 4 map to PlayUrlException codes 2 to 5, which faultTolerant
            // turns into target sources 2 to 5; for example a failure on source 2 gives code 3,
            // and the next request targets source 3, so each failure advances one step.
            switch (currentSourceType) {
                case 1:
                    exception = new PlayUrlException(2,
                            "hls ip ssec player error , what:" + what + ",extra:" + extra);
                    break;
                case 2:
                    exception = new PlayUrlException(3,
                            "hls domain player error, what:" + what + ",extra:" + extra);
                    break;
                case 3:
                    // When PlayerConfig forces HLS, a failure on source 3 ends the chain with an
                    // error message instead of moving on to the proxy source.
                    if (PlayerConfig.getInstance().getUrlTypeCheck() && PlayerConfig.getInstance().getUrlTypeHlsCheck()){
                        // 指定 url type 类型
                        PlayerLog.logDebug(TAG, "disposePlayerError: 指定播放url 类型为hls，错误不再转化");
                        exception = new BizException(what, "" + extra);
                    } else {
                        exception = new PlayUrlException(4,
                                "hls ip sec player error , what:" + what + ",extra:" + extra);
                    }
                    break;
                case 4:
                    exception = new PlayUrlException(5,
                            "online proxy domain player error, what:" + what + ",extra:" + extra);
                    break;
                default:
                    // Any other source, such as 5 at the end of the chain, ends in an error
                    // message.
                    exception = new BizException(what, "" + extra);
                    break;
            }
            handleException(exception);
        }
    }

    /**
     * 播放失败
     * BizException
     *
     * @param e
     */
    private void showPlayError(BizException e) {
        // Setting hasError lets previous switch the player type when auto change is enabled.
        hasError = true;
        setErrorMsg("播放失败，错误码(" + e.getErrorCode() + "," + e.getMessage() + ")");
    }


    /**
     * 播放器错误时切换播放器类型
     */
    private void disposeMediaPlayerError() {
        // Only called from previous, after it has checked the controller exists; the next player
        // type is chosen from the controller's base type.
        int targetPlayerType;
        int baseType = playerController.getBasePlayerType();
        // Switches go round in cycles: 1 to 2 to 4 to 1, with 3 joining at 2, and 11 to 12 to 14
        // to 11, with 13 joining at 12; the system player is enabled only when moving to 1 or 11
        // and disabled when leaving them.
        switch (baseType) {
            case 1:
                PlayerSettings.getInstance().disableSystemPlayer();
                targetPlayerType = 2;
                break;
            case 2:
                targetPlayerType = 4;
                break;
            case 3:
                targetPlayerType = 2;
                break;
            case 4:
                PlayerSettings.getInstance().enableSystemPlayer();
                targetPlayerType = 1;
                break;
            case 11:
                PlayerSettings.getInstance().disableSystemPlayer();
                targetPlayerType = 12;
                break;
            case 12:
                targetPlayerType = 14;
                break;
            case 13:
                targetPlayerType = 12;
                break;
            case 14:
                targetPlayerType = 11;
                PlayerSettings.getInstance().enableSystemPlayer();
                break;
            default:
                PlayerLog.logInfo(TAG, "disposeMediaPlayerError: unknown targetPlayerType " + playerController.getBasePlayerType());
                targetPlayerType = -1;
                break;
        }
        // An unknown base type is only logged and playback is not restarted.
        if (targetPlayerType != -1) {
            PlayerLog.logInfo(TAG, "disposeMediaPlayerError: SOFT change to SYSTEM targetPlayerType --> " + targetPlayerType);
            setSystemPlayer(targetPlayerType);
        }
    }

    /**
     * Called on every record tick with the controller's current position.
     */
    public abstract void setTargetPlayerType(int position);

    /**
     * 在线请求 获取目标播放 url
     *
     * @param playerItem PlayerItem
     */
    public void getTargetPlayUrl(PlayerItem playerItem) {
        showDebugMessage("onGetTargetPlayUrl : org url --> " + playerItem.getOrgPlayUrl()
                + "\nplay url --> " + playerItem.getPlayUrl());
        // Cancels a request still in flight so its late result cannot replace the one for this
        // item.
        if (urlDisposable != null && !urlDisposable.isDisposed()) {
            urlDisposable.dispose();
        }
        // The fetcher is kept so pause and onDestroy can release it.
        urlFetcher = PlayUrlFactory.getInstance();
        // The argument only shapes the request; the result is written into the controller's
        // current item by targetUrlObserver.
        PlayUrlBean request = toPlayUrlRequest(playerItem);
        // Resolution runs on the IO scheduler and the result comes back on the main thread; the
        // single targetUrlObserver instance is reused for every request.
        urlFetcher.getPlayUrl(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(targetUrlObserver);

        if (listener != null) {
            // onItemPlay fires right after the request is subscribed, before the URL has resolved.
            listener.onItemPlay(playerItem);
        }

    }

    /**
     * @param playerItem
     */
    public static PlayUrlBean toPlayUrlRequest(PlayerItem playerItem) {
        // The request carries every URL variant, the target source type, the position, the
        // duration and the ids, in the order the PlayUrlBean constructor expects.
        return new PlayUrlBean(playerItem.getPlayUrl(),
                playerItem.getOrgPlayUrl(), playerItem.getHlsIpSsecPlayUrl(),
                playerItem.getHlsDomainPlayUrl(),
                playerItem.getHlsIpSecPlayUrl(), playerItem.getEduSubjectId(),
                playerItem.getTargetSourceType(), playerItem.getPosition(),
                playerItem.getDuration(), playerItem.getMediaType(),
                playerItem.getDownloadPath(), playerItem.getVideoId(),
                playerItem.getCourseId(), playerItem.getUid(), playerItem.isVideo(),
                playerItem.getAndroidId(),playerItem.getCwareType());

    }


    /**
     * 检测 url type 是否是指定 hls or proxy
     *
     * @param playerItem
     * @return
     */
    private PlayerItem checkIsAppointUrlType(PlayerItem playerItem) {
        // Local items and current sources 6 and 7 are left as they are.
        if (playerItem.isLocal() ||
                (playerItem.getCurrentSourceType() == 6)
                || (playerItem.getCurrentSourceType() == 7)) {
            // local

        } else if (!PlayerConfig.getInstance().getUrlTypeCheck()) {
            // 未指定 urlType
            PlayerLog.logDebug(TAG, "checkIsAppointUrlType: 未指定播放url type");
            // With no URL type configured, sources up to 5 are reset to 1 for both current and
            // target; for example an item left on source 3 after a fallback starts again at the
            // head of the chain.
            if (playerItem.getCurrentSourceType() <= 5) {
                playerItem.setCurrentSourceType(1);
                playerItem.setTargetSourceType(1);
            }
        } else if (PlayerConfig.getInstance().getUrlTypeHlsCheck()) {
            // 指定播放 url 为 hlsUrl
            PlayerLog.logDebug(TAG, "checkIsAppointUrlType: 指定播放url type --> hls");
            // A forced HLS setting puts both current and target source on 1, whatever the item
            // had.
            playerItem.setCurrentSourceType(1);
            playerItem.setTargetSourceType(1);
        } else {
            // 指定播放 url 为 proxyUrl
            PlayerLog.logDebug(TAG, "checkIsAppointUrlType: 指定播放url type --> proxy");
            // A forced proxy setting puts both current and target source on 4.
            playerItem.setCurrentSourceType(4);
            playerItem.setTargetSourceType(4);
        }
        return playerItem;
    }

    public void setPapers(List<PaperListener> papers) {
        // Stored by reference; when set, each resolved URL also starts a handout load, and
        // onDestroy calls onFinish on each entry before dropping the list.
        this.paperListeners = papers;
    }

    public void setPlayerCallback(PlayerCallbacks playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setPlayerListener(PlayerCallbacks.PlayerEventListener listener) {
        this.listener = listener;
    }

    public T getPlayerController() {
        return playerController;
    }

    /**
     * 设置 PlayerController 并注册播放状态监听
     */
    public void setPlayerController(T playerController) {

        // A null controller is ignored and the previous one is kept.
        if (playerController == null) {
            PlayerLog.logWarn(TAG, "setPlayerController: mDlPlayerView null");
            return;
        }
        this.playerController = playerController;
        // Registers this manager so the controller's playback events reach the overridden
        // PlayerControl methods.
        this.playerController.setPlayerStateListener(this);
        // Layout adaptation applies only to video controllers.
        if (this.playerController instanceof BaseVideoPlayerViewHelp) {
            // 对 PlayerView布局进行适配
            BaseVideoPlayerViewHelp videoPlayerController = (BaseVideoPlayerViewHelp) this.playerController;
            videoPlayerController.setVideoRotation(60);
            ViewGroup.LayoutParams layoutParams = this.playerController.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The view height follows a 16:9 ratio of the screen width; for example a 1080 px wide
            // screen gives 1080 * 9 / 16 = 607 px after integer division.
            layoutParams.height = this.playerController.getResources().getDisplayMetrics().widthPixels * 9 / 16;
            this.playerController.setLayoutParams(layoutParams);
            // The aspect ratio comes from the global PlayerSettings.
            videoPlayerController.setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
            videoPlayerController.setTinyGesture(true);
            if (this.playerController instanceof VideoPlayerView) {
                VideoPlayerView playerView = (VideoPlayerView) this.playerController;
                playerView.getCoverImageView().setImageResource(R.drawable.dlplayer_video_cover); // 封面背景
            }
            // The button restarts the controller and then calls previous, which either switches
            // player type after an error or re-resolves the URL.
            videoPlayerController.setOnButtonClickListener(new BaseVideoPlayerViewHelp.OnButtonClickListener() {
                @Override
                public void onButtonClick() {
                    BaseBizPlayerManager.this.playerController.restart();
                    previous();
                }
            });
            // The debug widget is only added for video controllers.
            addDebugWidget(playerController);

        }
    }


    public void addDebugWidget(T playerController) {
        // When the config is off no widget is created and debugWidget stays null.
        if (!PlayerConfig.getInstance().getDebugWidget()){
            return;
        }
        Context context = playerController.getContext();
        // Without an Activity behind the context there is no content view to attach to, so no
        // widget is added.
        Activity activity = PlayerUtil.unwrapActivity(context);
        if (activity == null) {
            return;
        }
        // The widget is laid over the whole content view of the Activity.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams
                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        debugWidget = new DebugWidget(context);
        root.addView(debugWidget, layoutParams);
    }

    public void showDebugMessage(String message) {
        if (debugWidget != null) {
            debugWidget.appendLog(message);
        }
    }

    protected boolean isPlayerControllerNotNull() {
        return playerController != null;
    }

    /**
     * 设置播放列表&&初始化播放器
     *
     * @param playerItems
     */
    public void setPlayData(List<PlayerItem> playerItems, PlayerItem playerItem) {
        // A null current item aborts before any item is changed.
        if (playerItem == null) {
            PlayerLog.logWarn(TAG, "setPlayData: playerItem == null");
            return;
        }
        List<PlayerItem> items = new ArrayList<>();
        // A null or empty list is replaced by a list holding only the current item; otherwise
        // every list item is normalized in place, and the current item must be one of them for
        // setPlayerItems to accept it.
        if (playerItems == null || playerItems.size() < 1) {
            items.add(checkIsAppointUrlType(playerItem));
        } else {
            for (PlayerItem item : playerItems) {
                items.add(checkIsAppointUrlType(item));
            }
        }
        PlayerLog.logDebug(TAG, "setPlayerItem: playerItem -- " + playerItem.toString());

        // The items have already been changed in place even when no controller is set.
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "setPlayerItem: mPlayerController == null");
            return;
        }
        int type;
        // Video controllers get type 2, audio controllers type 1, and any other controller -1.
        if (playerController instanceof BaseVideoPlayerViewHelp) {
            type = 2;
        } else if (playerController instanceof BaseAudioPlayerViewController) {
            type = 1;
        } else {
            PlayerLog.logWarn(TAG, "setPlayerItem: unknown PlayerController type");
            type = -1;
        }
        setPlayerItems(type, items, playerItem);
    }

    /**
     * 原生地址类型的设置，播放器初始化，切集播放
     *
     * @param type
     * @param playerItems
     * @param currentItem
     */
    private void setPlayerItems(int type, List<PlayerItem> playerItems, PlayerItem currentItem) {
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "setPlayerItems: mPlayerController == null");
            throwBizException(new ErrorCodeException(1, TAG + " setPlayerItems: !isPlayerControllerNotNull()"));
            return;
        }
        // Rejects an empty list or a current item that indexOf cannot find in it.
        if (playerItems == null || playerItems.size() == 0 || playerItems.indexOf(currentItem) < 0) {
            PlayerLog.logWarn(TAG, "setPlayerController: playerItems null");
            throwBizException(new ErrorCodeException(1, TAG + " setPlayerItems: setPlayerController: playerItems null"));
            return;
        }

        // The private copy is what setSystemPlayer replays; the controller receives the caller's
        // list itself.
        this.playerItems = new ArrayList<>();
        this.playerItems.addAll(playerItems);

        playerController.setPlayerItemList(playerItems);
        // Focus is given before playback starts.
        playerController.onFocusChanged(true);
        playerController.playItem(currentItem, type);
    }

    /**
     * 指定播放器类型播放
     *
     * @param type
     * @param playerItems
     * @param currentItem
     * @param types       目标播放器类型
     */
    private void setPlayerItemsWithType(int type, List<PlayerItem> playerItems, PlayerItem currentItem, int types) {
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "setPlayerItems: mPlayerController == null");
            throwBizException(new ErrorCodeException(1, TAG + " setPlayerItems: !isPlayerControllerNotNull()"));
            return;
        }
        // Same checks as setPlayerItems; the only difference is that the controller is asked to
        // play with the given target player type.
        if (playerItems == null || playerItems.size() == 0 || playerItems.indexOf(currentItem) < 0) {
            PlayerLog.logWarn(TAG, "setPlayerController: playerItems null");
            throwBizException(new ErrorCodeException(1, TAG + " setPlayerItems: setPlayerController: playerItems null"));
            return;
        }

        this.playerItems = new ArrayList<>();
        this.playerItems.addAll(playerItems);

        playerController.setPlayerItemList(playerItems);
        playerController.onFocusChanged(true);
        playerController.playItemWithType(currentItem, type, types);
    }

    /**
     * soft player 向 system player转化
     *
     * @param playerType
     */
    protected void setSystemPlayer(int playerType) {
        // Needs the list stored by an earlier setPlayData and a controller; otherwise nothing is
        // replayed.
        if (playerItems == null
                || playerItems.size() == 0
                || playerController == null) {
            PlayerLog.logWarn(TAG, "setSystemPlayer: tmpSetPlayerItems == null || tmpSetPlayerItems.size() == 0 || mPlayerController == null");
            return;
        }
        // The current item is taken before positions are refreshed.
        PlayerItem currentItem = playerController.getPlayerItem();
        // 更新 position
        List<PlayerItem> playerItems = updatePlayerItemPositions(this.playerItems);
        // The controller's own play mode is passed as the type, with the new player type as
        // target.
        setPlayerItemsWithType(playerController.playMode, playerItems, currentItem, playerType);
    }

    public void onDestroy() {
        PlayerLog.logDebug(TAG, "onDestroy: ");
        // Subscriptions are disposed first, so no tick or URL result arrives while the rest is
        // torn down.
        if (urlDisposable != null && !urlDisposable.isDisposed()) {
            urlDisposable.dispose();
        }
        if (recordDisposable != null && !recordDisposable.isDisposed()) {
            recordDisposable.dispose();
        }
        if (isPlayerControllerNotNull()) {
            if (playerController.getPlayerItem() != null) {
                // The study-record service is started with the current user id before the
                // controller is released.
                DLStudyRecordIntentService.start(AppContext.getContext(), playerController.getPlayerItem().getUid());
            }
            playerController.release();
            playerController = null;
        }

        if (recordManager != null) {
            // The recorder is stopped here, where pause only pauses it.
            recordManager.stopRecord();
            recordManager = null;
        }

        if (urlFetcher != null) {
            urlFetcher.releaseStrategy();
            urlFetcher = null;
        }
        if (playerCallback != null) {
            playerCallback = null;
        }
        if (listener != null) {
            listener = null;
        }
        // Reset so a reused manager starts unprepared.
        isPrepared = false;
        if (paperListeners != null) {
            for (PaperListener paperListener : paperListeners) {
                // Each handout listener is told the session ended before the list is dropped.
                paperListener.onFinish();
            }
            paperListeners = null;
        }
        if (paperManager != null) {
            paperManager.release();
            paperManager = null;
        }
        if (debugWidget != null) {
            debugWidget.disposeObserver();
            debugWidget = null;
        }


    }

    protected void handleException(Exception e) {
        // Dispatches by type: PlayUrlException tries the next source, BizException shows its code
        // and sets hasError, ErrorCodeException shows its code without setting hasError, and
        // anything else shows its message.
        if (e instanceof PlayUrlException) {
            PlayUrlException playUrlException = (PlayUrlException) e;
            faultTolerant(playUrlException);
        } else if (e instanceof BizException) {
            showPlayError((BizException) e);
        } else if (e instanceof ErrorCodeException) {
            setErrorMsg("播放失败，错误码" + ((ErrorCodeException) e).getErrorCode());
            PlayerLog.logWarn(TAG, e.toString());
        } else {
            // A null exception fails every instanceof test and arrives here, where it becomes an
            // "unknown" exception.
            e = e == null ? new Exception("unknown") : e;
            throwBizException(e);
        }
    }

    /**
     * 重试播放
     */
    @Override
    public void previous() {
        // Retries the current item: after an error with auto change enabled it switches player
        // type, otherwise it re-resolves the URL.
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "retryPlay: mPlayerController == null");
            return;
        }

        // hasError is not cleared here, so repeated calls keep switching player type until open
        // clears it.
        if (hasError && PlayerConfig.getInstance().getAutoChange()) {
            disposeMediaPlayerError();

        } else {
            PlayerItem playerItem = playerController.getPlayerItem();
            // The item is normalized again, which for example puts it back on source 1 when no URL
            // type is configured.
            playerItem = playerItem == null ? null : checkIsAppointUrlType(playerItem);
            if (playerItem != null) {
                // 重置续播时间
                playerItem.setPosition(RecordDBManager.getInstance().getLastPlayPosition(playerItem.getUid(), playerItem.getEduSubjectId(),
                        playerItem.getCourseId(), playerItem.getVideoId()));
                // 重置 Controller
                playerController.setPlayerItem(playerItem);
                // Resetting to the original URL makes the resolver start from it rather than from
                // the last fallback address.
                playerItem.setPlayUrl(playerItem.getOrgPlayUrl());
                getTargetPlayUrl(playerItem);
            } else {
                PlayerLog.logWarn(TAG, "retryPlay: playerItem == null");
                throwBizException(new ErrorCodeException(1, TAG + " retryPlay: playerItem == null"));
            }
        }
    }

    /**
     * 播放地址容错处理，按错误码切换播放源
     *
     * @param e
     */
    private void faultTolerant(PlayUrlException e) {
        // Error codes come from disposePlayerError or from the URL resolver's onError.
        int errorCode = e.getErrorCode();
        PlayerLog.logInfo(TAG, "faultTolerant: " + e.toString());

        // Codes above 1000 end the fallback chain with a message.
        if (errorCode > 1000) {
            setErrorMsg("播放失败，错误码" + errorCode);
            return;
        }

        // Codes 2 to 5 set the target source equal to the code, code 1 jumps straight to target 4,
        // code 6 shows the network-unavailable text, and any other code shows a message; for
        // example a resolver failure with code 1 skips the HLS variants and asks for source 4.
        switch (errorCode) {
            case 2:
                // hls ip ssec 播放失败，使用 hlsDomain
                LogUtil.debug(TAG, "playerUrlFaultTolerant: hls ip play error, try domain hls");
                getTargetPlayUrl(setPlayerItemTargetSourceType(2));
                break;
            case 3:
                // hls domain 播放失败，使用 hlsIpSec
                LogUtil.debug(TAG, "playerUrlFaultTolerant: hls domain play error, try sec ip");
                getTargetPlayUrl(setPlayerItemTargetSourceType(3));
                break;
            case 4:
                LogUtil.debug(TAG, "playerUrlFaultTolerant: hls ip sec play error,try online proxy domain");
                getTargetPlayUrl(setPlayerItemTargetSourceType(4));
                break;
            case 5:
                LogUtil.debug(TAG, "playerUrlFaultTolerant: online proxy domain play error,try online proxy ip");
                getTargetPlayUrl(setPlayerItemTargetSourceType(5));
                break;
            case 1:
                LogUtil.debug(TAG, "playerUrlFaultTolerant: get hls url error, try online proxy");
                getTargetPlayUrl(setPlayerItemTargetSourceType(4));
                break;
            case 6:
                setErrorMessageRes(R.string.dlplayer_net_not_detect_available);
                break;
            default:
                setErrorMsg("播放失败，错误码" + errorCode + " " + e.getMessage());
        }
    }

    /**
     * 错误提示显示
     *
     * @param resId ErrorMessageRes
     */
    public void setErrorMessageRes(int resId) {
        // Video controllers show the resource as their error; audio controllers show its text as
        // the title; other controller types show nothing.
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "playerUrlFaultTolerant: mPlayerController == null");
            return;
        }
        if (playerController instanceof BaseVideoPlayerViewHelp) {
            BaseVideoPlayerViewHelp playerView = (BaseVideoPlayerViewHelp) playerController;
            playerView.setErrorMsg(resId);
        } else if (playerController instanceof BaseAudioPlayerViewController) {
            BaseAudioPlayerViewController audioPlayer = (BaseAudioPlayerViewController) playerController;
            audioPlayer.notifyTitleChanged(AppContext.getContext().getResources().getString(resId));
        }
    }

    /**
     * 错误提示显示
     *
     * @param errMsg 错误信息
     */
    public void setErrorMsg(String errMsg) {
        // Same display rule as setErrorMessageRes, using the given text.
        if (!isPlayerControllerNotNull()) {
            PlayerLog.logWarn(TAG, "playerUrlFaultTolerant: mPlayerController == null");
            return;
        }
        if (playerController instanceof BaseVideoPlayerViewHelp) {
            BaseVideoPlayerViewHelp playerView = (BaseVideoPlayerViewHelp) playerController;
            playerView.setErrorMsg(errMsg);
        } else if (playerController instanceof BaseAudioPlayerViewController) {
            BaseAudioPlayerViewController audioPlayer = (BaseAudioPlayerViewController) playerController;
            audioPlayer.notifyTitleChanged(errMsg);
        }
    }

    /**
     * Nothing is thrown: the exception is logged and its message shown on the controller, except a
     * PaperException, which is only logged so a failed handout load does not replace the player
     * with an error.
     */
    protected void throwBizException(Exception e) {
        PlayerLog.logWarn(TAG, "throwBizException: " + e.toString());
        if (e instanceof PaperException) {
            return;
        }
        setErrorMsg(e.getMessage());
    }

    //检测目标地址
    private Observer<PlayUrlBean> targetUrlObserver = new Observer<PlayUrlBean>() {

        @Override
        public void onSubscribe(Disposable d) {
            // Disposes any earlier subscription so only the latest request can deliver a result.
            if (urlDisposable != null && !urlDisposable.isDisposed()) {
                urlDisposable.dispose();
            }
            urlDisposable = d;
        }

        @Override
        public void onNext(PlayUrlBean playUrlBean) {
            handleTargetPlayUrl(playUrlBean);
        }

        @Override
        public void onError(Throwable e) {
            PlayerLog.logWarn(TAG, "targetPlayUrlObserver onError: " + e.toString());
            showDebugMessage("targetPlayUrlObserver onError: " + e.toString());
            // Resolver failures go through handleException, so a PlayUrlException from the
            // resolver drives the source fallback.
            handleException((Exception) e);
        }

        @Override
        public void onComplete() {
        }

        public void handleTargetPlayUrl(PlayUrlBean playUrlBean) {
            PlayerLog.logDebug(TAG, "targetPlayUrlObserver onNext: playUrl---> " + playUrlBean.getPlayUrl());
            showDebugMessage("targetPlayUrlObserver onNext: playUrl---> " + playUrlBean.getPlayUrl());
            // The result is applied to the controller's current item, so it is dropped with an
            // error when there is no controller or item.
            if (!isPlayerControllerNotNull() || playerController.getPlayerItem() == null) {
                Exception e = new ErrorCodeException(1, TAG + " targetPlayUrlObserver: !isPlayerControllerNotNull() || mPlayerController.getPlayerItem() == null");
                throwBizException(e);
                return;
            }

            PlayerItem playerItem = playerController.getPlayerItem();
            // Restores the last play position before the item is started.
            playerItem = configPlayerItem(playerItem);
            int targetSourceType = playerItem.getTargetSourceType();
            PlayerLog.logDebug(TAG, "targetPlayUrlObserver onNext: targetSourceType --> " + targetSourceType);
            // The target becomes the current source, so the next player error is classified by the
            // source just played.
            playerItem.setCurrentSourceType(targetSourceType); // 更新当前播放源类型
            playerItem.setPlayUrl(playUrlBean.getPlayUrl());
            playerItem.setOrgPlayUrl(playUrlBean.getOrgPlayUrl());
            playerItem.setHlsIpSecPlayUrl(playUrlBean.getHlsIpSecPlayUrl());
            playerItem.setHlsDomainPlayUrl(playUrlBean.getHlsDomainPlayUrl());
            playerItem.setHlsIpSsecPlayUrl(playUrlBean.getHlsIpSsecPlayUrl());
            // Playback starts only after every URL field has been written into the item.
            playerController.clickPlay();

            // 加载当前视频的讲义，时间点交给回调（笔记、知识点）
            if (paperListeners != null) {
                // Handouts load only when handout listeners were set; paperManager is replaced on
                // each resolved URL and released in onDestroy.
                paperManager = PaperManager.getInstance().init(new CourseQuery(2, playerItem.getCourseId(), playerItem.getCwareUrl(), playerItem.getVideoId(), playerItem.getDownloadPath(), playerItem.getAndroidId()), paperListeners, new TimeListCallback() {
                    @Override
                    public void onTimeList(List<TimeNode> timeList) {
                        if (playerCallback != null) {
                            // The handout time list goes to the player callback when one is set.
                            playerCallback.onPapersLoaded(timeList);
                        }
                    }

                    @Override
                    public void onError(PaperException paperException) {
                        // Handout errors are only logged, since throwBizException skips
                        // PaperException.
                        throwBizException(paperException);
                    }
                });
            }
        }

    };

    /**
     * 重置设置各个业务类型的更新类型
     *
     * @param targetSourceType
     * @return 所设置的 playerItem, 可选
     */
    private PlayerItem setPlayerItemTargetSourceType(int targetSourceType) {
        // Returns the controller's current item with its new target source, or null after
        // reporting the missing controller or item.
        PlayerItem playerItem = null;
        if (isPlayerControllerNotNull()) {
            playerItem = playerController.getPlayerItem();
            if (playerItem != null) {
                playerItem.setTargetSourceType(targetSourceType);
            } else {
                Exception e = new ErrorCodeException(1, TAG + " setPlayerItemTargetSourceType: playerItem == null");
                throwBizException(e);
            }
        } else {
            Exception e = new ErrorCodeException(1, TAG + " setPlayerItemTargetSourceType: !isPlayerControllerNotNull()");
            throwBizException(e);
        }
        return playerItem;
    }
}
