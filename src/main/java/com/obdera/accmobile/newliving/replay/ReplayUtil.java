/*
 * Gathers the helpers for a replay player screen: it binds a seek bar, two time labels and a play
 * button, and a once-per-second TimerTask reads a BaseReplayPlayer's position and pushes it
 * through updateProgress onto the UI thread, the seek bar and an IndexCallback. Replay lookup runs
 * from requestReplayInfo through a LiveRequest into handleReplayInfo, which checks the first
 * result and launches the CC replay screen for the "cc" platform code. Uploading and line loading
 * both chain through RecordUploadUtil.uploadWithCallback, and line loading also goes through a
 * VideoProgressLoader. bindViews should run first: the progress and duration methods use the views
 * it sets, and loadLines only shows a missing-parameter toast while its loader is null. The
 * constructor registers with EventBus and release unregisters it.
 */
package com.obdera.accmobile.newliving.replay;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.app.stat.ToastUtils;
import com.obdera.accmobile.app.ui.widget.dialog.ConfirmDialog;
import com.obdera.accmobile.app.ui.widget.dialog.ReplayHintDialog;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.hlsplayer.player.RecordUploadUtil;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.newliving.callback.IndexCallback;
import com.obdera.accmobile.newliving.callback.PlayerCallback;
import com.obdera.accmobile.newliving.callback.StartStopCallback;
import com.obdera.accmobile.newliving.entity.RePlayInfo;
import com.obdera.accmobile.newliving.entity.RePlayRecordDataInfo;
import com.obdera.accmobile.newliving.request.builder.LiveRequest;
import com.obdera.accmobile.newliving.request.config.LiveRequestType;
import com.obdera.accmobile.newliving.player.BaseReplayPlayer;
import com.obdera.accmobile.newliving.view.DLPlayerLoadingView;
import com.obdera.accmobile.newliving.view.dialog.BrightnessDialog;
import com.obdera.accmobile.newliving.view.dialog.SeekProgressDialog;
import com.obdera.accmobile.newliving.view.dialog.SupplementaryDialog;
import com.obdera.accmobile.newliving.view.dialog.VolumeDialog;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.timmy.tdialog.TDialog;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

/**
 * 直播回放
 */
public class ReplayUtil {

    /**
     * Used both as the Logger tag in startTimerTask and as the tag given to the ConfirmDialog in
     * showUploadFailDialog.
     */
    private final String tag = "ReplayUtil";
    //上下文
    private Activity activity;
    //音频管理器
    protected AudioManager audioManager;
    //电源管理器
    protected PowerManager powerManager;
    //显示模式
    protected int displayMode = 10;
    //是否禁用
    protected boolean disabled = false;
    //进度监听
    private IndexCallback progressListener;
    //进度条
    private SeekBar seekBar;
    //文本组件--当前播放的时间和时长
    private TextView positionText, durationText;
    //按钮组件
    private ImageView playButton;
    //目录
    public SupplementaryDialog lineDialog;
    /**
     * Written only through setState; hasValidState treats 0, 1 and -1 as states where controls
     * should not act.
     */
    protected int state = 0;
    //loader
    private VideoProgressLoader replayLoader;
    //提示Dialog
    private ConfirmDialog messageDialog;
    //亮度调节dialog
    protected BrightnessDialog brightnessDialog;
    //音量调节dialog
    protected VolumeDialog volumeDialog;
    //定时器任务
    private TimerTask timerTask;
    //进度预览dialog
    private SeekProgressDialog seekPreviewDialog;
    //是否全屏
    private boolean isFullScreen = false;

    /**
     * Registration with the default EventBus lasts until release is called, so each instance needs
     * a matching release.
     */
    public ReplayUtil(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * dp转px
     */
    public static int dipToPx(Context context, float dp) {
        // Converts dp to px at densityDpi/160 and adds 0.5 so the int cast rounds to nearest for
        // positive input, e.g. 1.7 dp at 160 dpi gives 1.7 + 0.5 = 2.2, which becomes 2 rather
        // than 1.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160f) + 0.5f);
    }

    /**
     * 数据上传
     */
    private void uploadReplayData(final ReplayHintDialog dialog) {
        // The callback's onStart is handled as success (close the hint dialog, toast, post 0 under
        // the "show_toolbar" tag) and onStop as failure, which opens the retry dialog; the dialog
        // may be null because the retry button calls this without one.
        RecordUploadUtil.uploadWithCallback(true, new StartStopCallback() {
            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (activity != null) {
                    ToastUtils.showToast(activity, activity.getString(R.string.replay_upload_success));
                    EventBus.getDefault().post(0, "show_toolbar");
                }
            }

            @Override
            public void onStop() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                showUploadFailDialog();
            }
        });
    }

    /**
     * 初始化加载线路
     */
    private void loadLines(String eid, String videoId, final Context context, final View loadingView, final View anchorView, final BaseReplayPlayer player) {
        // Needs both ids and the loader created by bindViews; if any is missing, only a toast is
        // shown and nothing is requested.
        if (replayLoader != null && !TextUtils.isEmpty(eid) && !TextUtils.isEmpty(videoId)) {
            replayLoader.loadSectionTimes(eid, videoId, new PlayerCallback() {
                @Override
                public void onReady() {

                    // Both callbacks hide the loading view first, so it does not stay on screen
                    // whichever path the loader takes.
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }

                    //直播课没有对应回放
                    if (context != null) {
                        ToastUtils.showToast(context, context.getString(R.string.replay_no_data));
                    }

                }

                @Override
                public void onUrlsLoaded(String[] urls) {
                    //移除加载菊花
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    //显示线信息列表
                    if (urls != null && urls.length > 0) {
                        // The dialog is built once with the first context and player and reused by
                        // later loads.
                        if (lineDialog == null) {
                            lineDialog = new SupplementaryDialog(context, player);
                        }
                        lineDialog.showItems(urls);
                        lineDialog.showAtRight(anchorView);
                    }
                }
            });
        } else {
            if (context != null) {
                ToastUtils.showToast(context, context.getString(R.string.replay_required_parameter_missing_hint));
            }
        }
    }

    /**
     * Only the first element of the list is read; each failed check below shows a toast and stops,
     * so nothing is launched.
     */
    private void handleReplayInfo(List<RePlayInfo> data) {
        if (data == null || data.size() == 0) {
            EbookUtils.showShortToast(activity, "未获取到回看信息");
            return;
        }

        RePlayInfo info = data.get(0);

        if (info == null) {
            EbookUtils.showShortToast(activity, "未获取到回看信息");
            return;
        }

        //状态码为1代表请求成功
        int code = info.getCode();
        if (code != 1) {
            // For any code other than 1 the server's own message is shown as the toast text.
            String msg = info.getMsg();
            EbookUtils.showShortToast(activity, msg);
            return;
        }

        RePlayInfo.RoomBean room = info.getRoom();

        if (room == null) {
            EbookUtils.showShortToast(activity, "未获取到回看信息");
            return;
        }

        //平台类型
        String platformCode = room.getPlatformCode();
        // A platform code of "cdel", null or empty falls through silently; "cc" launches the CC
        // replay, and any other value shows an unsupported toast and logs the code.
        if (!"cdel".equals(platformCode) && !TextUtils.isEmpty(platformCode)) {
            if (platformCode.equals("cc")) {

                //跳转CC回放界面
                //获取user_id
                String user_id = room.getCc().getUserID();
                //获取room_id
                String room_id = room.getCc().getRoomID();
                //获取live_id
                String live_id = room.getCc().getLiveID();
                //record_id
                String record_id = room.getCc().getRecordID();
                //viewer_token
                String viewer_token = room.getCc().getViewerToken();
                //拼接userId
                String userId = UserSession.getUserId();
                // The five CC room fields and the session user id go to the launcher in this
                // order, with null as the last argument.
                CcReplayLauncher.launch(activity, user_id, room_id, live_id, record_id, userId, viewer_token, null);

            } else {
                EbookUtils.showShortToast(activity, "目前App不支持该录播，请联系客服");
                Logger.log("判断录播平台类型", "录播平台类型为：" + platformCode);

            }
        }
    }

    /**
     * 启动缓存模式,检查目前的缓存文件是否可用
     *
     * @param path
     * @return true 无效 false 有效
     */
    public static boolean isReplayCacheMissing(String path) {
        // Returns true when the cache is unusable; for example a folder holding a ".mp4" file plus
        // an entry named "image" returns false, while a folder with only the ".mp4" file returns
        // true.
        if (TextUtils.isEmpty(path)) {
            return true;
        }

        File base = new File(path);
        if (!base.exists()) {
            return true;
        }

        // listFiles returns null when the path is not a readable directory; that case and an empty
        // directory both fall through to return true.
        File[] files = base.listFiles();

        if (files != null && files.length > 0) {

            boolean hasHtml = false;
            boolean hasImg = false;

            for (File file : files) {
                if (file.getName().endsWith(".mp4")) {
                    hasHtml = true;
                }

                // The "image" entry is matched by exact name only, whether it is a file or a
                // directory.
                if (TextUtils.equals(file.getName(), "image")) {
                    hasImg = true;
                }
            }

            //目前有mp4和image文件夹
            return !hasHtml || !hasImg;
        }

        return true;
    }


    /**
     * 目录隐藏
     */
    private boolean dismissLineDialog() {
        // Returns true whether or not a dialog existed, so callers can use it directly as a
        // handled result.
        if (lineDialog != null) {
            lineDialog.dismiss();
        }
        return true;
    }

    //获取滑动位置
    public int getPlayerPosition(BaseReplayPlayer player) {
        // The position is truncated to int, and 0 is returned when there is no player.
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    /**
     * 视频显示模式
     * 居中
     */
    public RelativeLayout.LayoutParams createCenteredParams(WindowManager windowManager, Context context) {
        // In landscape the full display size is used; in portrait the height is set from the width
        // at 220/370, e.g. width 1080 gives 1080 / 370 * 220 = 642.16, cast to 642.
        int defaultWidth = windowManager.getDefaultDisplay().getWidth();
        int defaultHeight = windowManager.getDefaultDisplay().getHeight();
        if (isPortrait(context)) {
            // 竖屏
            defaultHeight = (int) (defaultWidth / 370.0f * 220.0f);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(defaultWidth, defaultHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    /**
     * 视频显示模式
     * 适应视频尺寸
     */
    public RelativeLayout.LayoutParams createVideoFitParams(WindowManager windowManager, BaseReplayPlayer player, Context context) {
        // Portrait allows only a third of the screen height; a zero video dimension falls back to
        // 600 or 400. A video that fits is scaled up by the smaller ratio, else scaled down by the
        // larger, e.g. screen 1080x640 and video 640x360 gives scale min(1.6875, 1.78) = 1.6875,
        // about 1080x608.
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();
        int videoWidth = player.getVideoWidth();
        int videoHeight = player.getVideoHeight();

        // 竖屏时可用高度取屏幕高度的三分之一
        if (isPortrait(context)) {
            screenHeight = screenHeight / 3;
        }

        int vw = videoWidth == 0 ? 600 : videoWidth;
        int vh = videoHeight == 0 ? 400 : videoHeight;
        int decWidth = vw;
        int decHeight = vh;
        if (vw <= screenWidth && vh <= screenHeight) {
            float scale = Math.min(screenWidth / (float) vw, screenHeight / (float) vh);
            decWidth = (int) Math.ceil((vw * scale));
            decHeight = (int) Math.ceil((vh * scale));
        } else {
            float scale = Math.max(vw / (float) screenWidth, vh / (float) screenHeight);
            decWidth = (int) Math.ceil((vw / scale));
            decHeight = (int) Math.ceil((vh / scale));
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(decWidth, decHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        return layoutParams;
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * 缓冲
     */
    public void setBufferProgress(int percent) {
        // The percent is mapped onto the seek bar's max, which setDuration sets in milliseconds,
        // e.g. max 600000 and 25 percent gives secondary progress 150000.
        seekBar.setSecondaryProgress((int) (seekBar.getMax() * (double) percent / 100));
    }

    /**
     * 时长
     */
    public void setDuration(long duration) {
        // Rounds to whole seconds in milliseconds, e.g. 125499 becomes 125000 and 125500 becomes
        // 126000; the int cast holds durations up to Integer.MAX_VALUE ms, about 596 hours.
        duration = Math.round((double) duration / 1000) * 1000;
        durationText.setText(TimeFormatUtil2.format(duration));
        seekBar.setMax((int) duration);

        //记录总时长
        RePlayRecordDataInfo.getInstances().setVideoLenth((int) (duration / 1000));

    }

    /**
     * 进度更新
     *
     * @param position
     */
    public void updateProgress(final long position) {
        // Posted to the UI thread because the timer task calls this from the Timer's own thread;
        // the same rounding as setDuration lets the final position equal the seek bar's max.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long max = Math.round((double) position / 1000) * 1000;
                positionText.setText(TimeFormatUtil2.format(max));
                seekBar.setProgress((int) max);
                if (progressListener != null) {
                    progressListener.onIndexChanged((int) max);
                }
            }
        });
    }

    public void retryLoad(final Context context, final String eid, final String sid, final View anchorView,
                          final View loadingView, final BaseReplayPlayer player) {
        // The offline check runs only when a context is given; when offline it shows a toast and
        // leaves the player and views unchanged.
        if (context != null && !(NetworkUtil.isNetworkAvailable(context))) {
            ToastUtils.showToast(context, context.getString(R.string.please_online_fault));
            return;
        }

        // Pauses the player and clears the button before showing the loading view for the reload.
        updatePlayButton(false, player);

        //加载状态
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Lines are loaded from both callbacks, so the reload happens whether the upload reports
        // start or stop.
        RecordUploadUtil.uploadWithCallback(true, new StartStopCallback() {
            @Override
            public void onStart() {
                loadLines(eid, sid, context, loadingView, anchorView, player);
            }

            @Override
            public void onStop() {
                loadLines(eid, sid, context, loadingView, anchorView, player);
            }
        });
    }

    /**
     * 设置视频是否展示
     */
    public void setVideoVisibility(View videoView, Video video, boolean isFontSitePlay) {
        if (videoView != null && video != null) {
            // Shown only when the video is marked to show and it is front-site play; leaving
            // front-site play also closes the line dialog.
            videoView.setVisibility(video.isShow() && isFontSitePlay ? View.VISIBLE : View.GONE);
            if (!isFontSitePlay) {
                dismissLineDialog();
            }
        }
    }

    /**
     * 绑定replayVideoPlayer组件
     */
    public void bindViews(SeekBar seekBar, TextView currentTime, TextView durationTime, ImageView playButtonView) {
        this.seekBar = seekBar;
        this.positionText = currentTime;
        this.durationText = durationTime;
        this.playButton = playButtonView;

        // Each call replaces the loader with a new one.
        replayLoader = new VideoProgressLoader();
    }

    public void setProgressListener(IndexCallback player) {
        this.progressListener = player;
    }

    /**
     * 播放暂停
     */
    public void togglePlay(BaseReplayPlayer player, ImageView playButton) {
        if (player != null) {
            // Flips the current playing state; the button updated is the one bound in bindViews.
            updatePlayButton(!player.isPlaying(), player);
        }
    }

    /**
     * 播放按钮状态变换
     */
    public void updatePlayButton(boolean play, BaseReplayPlayer player) {
        if (playButton != null) {
            // The selected state of the button mirrors whether playback was asked to run.
            playButton.setSelected(play);
        }

        if (player != null) {
            if (play) {
                player.start();
            } else {
                player.pause();
            }
        }
    }

    /**
     * 开启进度更新定时任务
     */
    public void startTimerTask(final BaseReplayPlayer player, Timer timer) {
        if (player != null && timer != null) {
            // Cancelling the previous task first keeps only one progress task per instance; the
            // Timer must not already be cancelled, or schedule throws IllegalStateException.
            cancelTimerTask();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (player != null) {
                        //播放结束
                        if (!player.isPlaying() && player.getDuration() - player.getCurrentPosition() < 500L) {
                            updateProgress(player.getDuration());
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    playButton.setSelected(false);
                                }
                            });
                        } else {
                            updateProgress(player.getCurrentPosition());
                        }
                    }
                }
            };
            // Runs immediately and then every 1000 ms.
            timer.schedule(timerTask, 0L, 1000L);
            return;
        }
        // Reached only when the player or the timer is null; nothing is scheduled.
        Logger.log(tag, "startTimerTask   player:" + player + "    timer:" + timer);
    }

    /**
     * 数据切换
     */
    public void switchLoadingView(DLPlayerLoadingView cwareLoading, DLPlayerLoadingView playerLoading, boolean isShow, int displayMode) {
        // Mode 1 shows the courseware loading view and hides the player one; any other mode does
        // the reverse.
        if (displayMode == 1) {
            if (cwareLoading != null) {
                playerLoading.setVisibility(View.GONE);
                cwareLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        } else {
            if (playerLoading != null) {
                cwareLoading.setVisibility(View.GONE);
                playerLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 请求回看信息
     */
    public void requestReplayInfo(String vid) {
        // Offline shows a toast and sends no request.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            EbookUtils.showShortToast(activity, "请连接网络！");
            return;
        }

        final LiveRequest<List<RePlayInfo>> request = new LiveRequest<List<RePlayInfo>>(LiveRequestType.GET_REPLAY_INFO, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {

                // The loading indicator is dismissed before the destroyed check, so it is removed
                // even when the result is then ignored.
                EbookUtils.dismissLoading();

                if (EbookUtils.isActivityDestroyed(activity)) {
                    return;
                }

                //请求失败
                if (!result.getSuccess()) {
                    EbookUtils.showShortToast(activity, "请求失败");
                    Logger.log("获取回看信息接口", "获取回看信息接口--请求失败");
                    return;
                }

                //获取录播信息
                final List<RePlayInfo> p = result.getData();

                handleReplayInfo(p);

            }
        });

        // Clears the parameters already in the request map before adding vID.
        request.getRequest().getMap().clear();
        request.getRequest().addParam("vID", vid);
        request.start();
    }

    /**
     * audio初始化
     */
    public void initAudio(boolean enableControl) {
        // With control disabled both managers are set to null, so getAudioManager returns null
        // afterwards.
        if (enableControl) {
            audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        } else {
            audioManager = null;
            powerManager = null;
        }
    }

    /**
     * 设置模式
     */
    public void setDisplayMode(boolean isFullScreen, int displayMode) {
        // Both values are read by isControlsEnabled.
        this.isFullScreen = isFullScreen;
        this.displayMode = displayMode;
    }


    /**
     * 播放器当前状态
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * 亮度Dialog出现
     */
    public boolean showBrightnessDialog(int brightness, int brightMax) {
        // Created on first use and reused for later calls; returns true so callers can report the
        // gesture as handled.
        if (brightnessDialog == null) {
            brightnessDialog = new BrightnessDialog(activity);
        }
        brightnessDialog.showBrightness(brightness, brightMax);
        return true;
    }

    /**
     * 判断设备是不是竖屏
     */
    public boolean isPortrait(Context context) {
        // Any orientation other than landscape, including an undefined one, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 声音Dialog出现
     */
    public boolean showVolumeDialog(int volume, int currentVolume) {
        if (volumeDialog == null) {
            volumeDialog = new VolumeDialog(activity);
        }
        volumeDialog.showVolume(volume, currentVolume);
        return true;
    }

    /**
     * 进度预览dialog出现
     */
    public boolean showSeekPreview(RelativeLayout surfaceView, SeekBar seekBar, int progress, final int current, int all) {
        // Created on first use and reused; always returns true.
        if (seekPreviewDialog == null) {
            seekPreviewDialog = new SeekProgressDialog(activity);
        }
        seekPreviewDialog.showProgress(surfaceView, seekBar, progress, current, all);
        return true;
    }

    /**
     * 获取播放器时长
     *
     * @return 时长
     */
    public int getPlayerDuration(BaseReplayPlayer player) {
        // Truncated to int; 0 when there is no player.
        return player != null ? (int) player.getDuration() : 0;
    }

    /**
     * 视频显示模式
     * 小窗口
     */
    public RelativeLayout.LayoutParams createSmallLayoutParams(WindowManager windowManager, Context context) {
        // In portrait the height is set from the width at 80/110, e.g. width 1080 gives 785.45,
        // cast to 785; landscape keeps the full display size.
        int defaultWidth = windowManager.getDefaultDisplay().getWidth();
        int defaultHeight = windowManager.getDefaultDisplay().getHeight();
        if (isPortrait(context)) {
            // 视频普通播放时的宽高比
            defaultHeight = (int) (defaultWidth / 110.0f * 80.0f);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(defaultWidth, defaultHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        return lp;
    }

    /**
     * 取消定时器
     */
    public void cancelTimerTask() {
        // The task is cancelled but the field keeps it, so calling this again only repeats a
        // cancel that has no further effect.
        if (null != timerTask) {
            timerTask.cancel();
        }
    }

    /**
     * 是否控制状态
     */
    public boolean isControlsEnabled() {
        // Controls are on in full screen or display mode 11, and only while not disabled.
        return (isFullScreen | displayMode == 11) && !disabled;
    }

    /**
     * 控制的状态
     */
    public boolean hasValidState() {
        // The non-short-circuit & gives the same result as &&, true for any state other than 0, 1
        // and -1.
        return (state != 0 & state != 1 & state != -1);
    }

    /**
     * 释放
     */
    public void release() {
        // Stopping the progress timer is separate from this and needs its own cancelTimerTask
        // call.
        if (progressListener != null) {
            progressListener = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 改变播放倍速
     */
    public void changeSpeed(BaseReplayPlayer player, TextView textView, Context context, boolean isFast) {
        // The current speed is read from the DWLiveReplay singleton, not from the player passed
        // in, and moves in 0.2 steps between 0.8 and 2.0; a speed not on this ladder matches no
        // branch and nothing changes.
        float speed = DWLiveReplay.getInstance().getSpeed();
        // At 0.8 the only move is up to 1.0; going slower shows a toast, as does going faster with
        // no player.
        if (speed == 0.8f) {
            if (isFast && player != null) {
                player.setSpeed(1.0f);
                textView.setText("1倍速");
            } else {
                EbookUtils.showShortToast(context, "已经最慢了");
            }
        } else if (speed == 1.0f) {
            float endSpeed = isFast ? 1.2f : 0.8f;
            if (player != null) {
                player.setSpeed(endSpeed);
            }
            // The label comes from the float's text form, so 1.2f shows as "1.2" before the
            // suffix.
            textView.setText(endSpeed + "倍速");
        } else if (speed == 1.2f) {
            float endSpeed = isFast ? 1.4f : 1.0f;
            if (player != null) {
                player.setSpeed(endSpeed);
            }
            textView.setText(endSpeed + "倍速");
        } else if (speed == 1.4f) {
            float endSpeed = isFast ? 1.6f : 1.2f;
            if (player != null) {
                player.setSpeed(endSpeed);
            }
            textView.setText(endSpeed + "倍速");
        } else if (speed == 1.6f) {
            float endSpeed = isFast ? 1.8f : 1.4f;
            if (player != null) {
                player.setSpeed(endSpeed);
            }
            textView.setText(endSpeed + "倍速");
        } else if (speed == 1.8f) {
            float endSpeed = isFast ? 2.0f : 1.6f;
            if (player != null) {
                player.setSpeed(endSpeed);
            }
            textView.setText(endSpeed + "倍速");
        } else if (speed == 2.0f) {
            // At 2.0 going faster only shows a toast; going slower steps down to 1.8.
            if (isFast) {
                EbookUtils.showShortToast(context, "已经最快了");
            } else {
                if (player != null) {
                    player.setSpeed(1.8f);
                }
                textView.setText("1.8倍速");
            }
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * 进度预览dialog消失
     */
    public boolean dismissSeekPreview() {
        // Safe to call before the dialog exists; always returns true.
        if (seekPreviewDialog != null) {
            seekPreviewDialog.dismiss();
        }
        return true;
    }

    /**
     * 音量Dialog消失
     */
    public boolean dismissVolumeDialog() {
        // Does nothing if the dialog was never shown; always returns true.
        if (volumeDialog != null) {
            volumeDialog.dismiss();
        }
        return true;
    }

    /**
     * 亮度Dialog消失
     */
    public boolean dismissBrightnessDialog() {
        // Does nothing if the dialog was never shown; always returns true.
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
        }
        return true;
    }

    /**
     * 上传数据Dialog
     */
    public void showUploadDialog() {
        // Does nothing once the activity reference is null.
        if (this.activity == null) {
            return;
        }

        final ReplayHintDialog dialog = new ReplayHintDialog(activity);
        dialog.setOnlyOneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickTracker.onClick(v);
                // The dialog is passed to the upload so it is closed on either result.
                uploadReplayData(dialog);
            }
        });
    }

    /**
     * 数据上传失败Dialog
     */
    public void showUploadFailDialog() {
        try {
            // Silently returns unless the activity is a FragmentActivity, because the
            // ConfirmDialog is given its support FragmentManager.
            if (!(activity instanceof FragmentActivity)) {
                return;
            }

            // Built once and kept; later failures reshow the same TDialog instead of building a
            // new one.
            if (messageDialog == null) {
                messageDialog = new ConfirmDialog(tag);
                // Not cancelable, so the user must choose retry or later.
                messageDialog.setCancelable(false);
                messageDialog.setFragmentManager(((FragmentActivity) activity).getSupportFragmentManager());
                messageDialog.setTitleAndCloseVisible(false, false);
                messageDialog.setMessage(activity.getString(R.string.replay_data_upload_fail));
                messageDialog.setCancelText(activity.getString(R.string.replay_after_again));
                messageDialog.setConfirmText(activity.getString(R.string.replay_again_upload));
                messageDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (messageDialog != null) {
                            messageDialog.dismiss();
                        }
                        // The retry passes null because this dialog, not a hint dialog, is what
                        // needs closing.
                        uploadReplayData(null);
                    }
                });
                messageDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        if (messageDialog != null) {
                            messageDialog.dismiss();
                        }
                        // Choosing later still posts the same "show_toolbar" event as a successful
                        // upload.
                        EventBus.getDefault().post(0, "show_toolbar");
                    }
                });
                messageDialog.show();
            } else {
                TDialog tDialog = messageDialog.getDialog();
                if (tDialog != null) {
                    tDialog.show();
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // caller never sees it.
            e.printStackTrace();
        }
    }
}
