/*
 * Runs a full-screen video player screen on top of BasePlayerActivity. It binds the layout's
 * views, builds a PlayerCore for the VideoPlayInfo passed in the intent under "video", and opens
 * that video's play URL once the drawing surface exists. Callbacks from the core arrive through an
 * anonymous PlayerController, which turns result codes into toasts, applies the playback speed,
 * starts playback and shows or hides a buffering overlay through Handler messages. Gestures,
 * seek-bar drags, keys, headset and network events all end in startPlayback, pausePlayback or
 * seekTo on that one core, while a delayed handler message hides the controls after 10 seconds. A
 * Timer refreshes a clock every second and a receiver refreshes the battery display; onDestroy
 * cancels the first, unregisters the second and releases the core.
 */
package com.obdera.accmobile.scan.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.scan.player.utils.Buffer;
import com.obdera.accmobile.scan.player.utils.UiController;
import com.obdera.accmobile.scan.player.entity.VideoPlayInfo;
import com.obdera.accmobile.scan.player.widget.PlayerToast;
import com.obdera.accmobile.scan.player.widget.ToolsPopup;
import com.obdera.accmobile.scan.view.dialog.LoadingDialog;
import com.obdera.baseplayer.listener.PlayerController;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.TimeUtil;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.theme.ThemeColors;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Its init hooks depend on each other's fields: initFlags reads videoInfo, which initViews sets,
 * and uses topBar, lockIcon and titleTextView, which initData looks up. The handler used
 * everywhere is only created inside initFlags, via unregisterNetReceiver.
 */
public class PlayController extends BasePlayerActivity {

    protected boolean autoHideEnabled = true;


    private RelativeLayout titleLayout;
    private LinearLayout controlLayout;
    private LinearLayout toolsLayout;
    /**
     * 视频缓冲图片
     */
    private Buffer loadingView;
    /**
     * 播放界面顶层标题
     */
    private TextView titleTextView;
    /**
     * 播放控制接口
     */
    private PlayerController playerListener;
    /**
     * 快进显示
     */
    private TextView fastForwardText;
    /**
     * 快进时要播放的位置
     */
    private int seekTarget;
    /**
     * 播放核心
     */
    private PlayerCore player2;
    /**
     * Shared clock timer, started by startClock and cancelled in onDestroy; once cancelled it
     * cannot schedule again.
     */
    Timer timer = new Timer();
    private LinearLayout videoLayout;
    /**
     * 播放界面控制
     */
    private UiController uiController;
    /**
     * 视频
     */
    private VideoPlayInfo videoInfo;
    /**
     * 日志标识
     */
    private String logTag = "PlayController";

    private TextView timeTextView;
    private TextView batteryTextView;
    private ImageView batteryImageView;

    /**
     * Exit-confirmation popup, built lazily by acquireWakeLock and reset to null by dismissPopup
     * so the next call builds a fresh one.
     */
    private ToolsPopup popupWindow;
    /**
     * 显示加载圈
     */
    LoadingDialog loadingDialog;

    private int lastSeekValue = 0;

    /**
     * Position in ms that the current seek gesture is measured from; -1 means no gesture is in
     * progress, and resetSeekState puts it back to -1.
     */
    private int seekBasePosition = -1;
    private BatteryReceiver batteryReceiver;
    /**
     * Two-slot ranges that onTouchEnd reads when a volume or brightness gesture ends; -1 means the
     * slot has no value.
     */
    private int[] volumeRange = new int[]{-1, -1};

    private int[] brightnessRange = new int[]{-1, -1};

    /**
     * Toggles touch lock. Nothing happens until the core is prepared. Locking picks hideControls
     * while playing and hideControls2 while paused, and queues message 999 so the lock icon
     * disappears 3 seconds later.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            if (!player2.isPrepared()) {
                return;
            }
            if (player2.isPlaying()) {
                if (!isTouchLocked()) {
                    PlayerToast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
                    lockIcon.setImageResource(R.drawable.player_unlock_selector);
                    setTouchLocked(true);
                    // hideControls only hides the bar while playing without buffering, which is
                    // why this branch exists.
                    hideControls();
                    handler.sendEmptyMessageDelayed(999, 3000);
                    return;
                }
            } else {
                if (!isTouchLocked()) {
                    PlayerToast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
                    lockIcon.setImageResource(R.drawable.player_unlock_selector);
                    setTouchLocked(true);
                    // hideControls2 hides the bar even when paused or buffering, so the locked
                    // screen is cleared in every case.
                    hideControls2();
                    handler.sendEmptyMessageDelayed(999, 3000);
                    return;
                }
            }
            // Reached only when already locked: unlocks, restores the lock icon and shows or hides
            // the controls.
            PlayerToast.makeText(activity, "已解锁", Toast.LENGTH_SHORT).show();
            lockIcon.setImageResource(R.drawable.player_lock_selector);
            setTouchLocked(false);
            toggleControls();
        }
    };

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
        }
    };

    private View.OnClickListener toolsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            toggleControls();

        }
    };

    /**
     * The popup is dismissed before acting, so "cancel" resumes playback behind a closed popup and
     * "exit" finishes the activity.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ViewClickTracker.onClick(v);
            dismissPopup();
            int id = v.getId();
            if (id == R.id.bt_cancel) {
                startPlayback();

            } else if (id == R.id.bt_exit) {
                exitPlayer();

            }
        }
    };



    /**
     * Sets the starting control state: autoPause on, top bar and video layout gone, lock icon
     * shown.
     */
    private void resetControls() {
        autoPause = true;
        timeText.setTextColor(ThemeColors.primaryColor);
        topBar.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        lockIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike hideControls, this always hides when the controls are visible. When the video is
     * paused or buffering it also re-arms the 10-second auto-hide message first.
     */
    private void hideControls2() {
        if (controlsVisible) {
            if (!player2.isPlaying() || player2.isBuffering()) {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000);
            }
            if (autoPause) {
                topBar.setVisibility(View.GONE);
                lockIcon.setVisibility(View.GONE);
            } else {
                topBar.setVisibility(View.VISIBLE);
            }
            controlsVisible = false;
            uiController.hide();
        }
    }

    private void exitPlayer() {
        try {
            stopIfPlaying();
            PlayController.this.finish();
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * An online video without a network only gets a "no internet" toast and is not started.
     * Otherwise the core starts, and the play button gets the pause image so it shows the next
     * action.
     */
    private void startPlayback() {
        if (player2.isOnlineVideo() && !NetworkUtil.isConnected(activity)) {
            ToastUtil.showShort(activity, R.string.global_no_internet);
            return;
        }
        player2.start();
        backButton.setBackgroundResource(R.drawable.pause_button);

    }

    /**
     * Swaps the button back to the play image so it matches startPlayback.
     */
    private void pausePlayback() {
        player2.pause();
        backButton.setBackgroundResource(R.drawable.play_button);
    }

    private void seekToTarget() {
        player2.seekTo(seekTarget);
    }

    private void resetSeekState() {
        originalVolume = -1;
        seekBasePosition = -1;
    }

    /**
     * Called only through playerListener.isPlaying(). It refreshes the seek bar and the text, and
     * does nothing while paused. Positions are in ms and are divided by 1000 before formatting, so
     * 65000 of 180000 is formatted from 65 and 180.
     */
    private void updateProgressText() {
        if (player2.isPlaying()) {
            updateSeekBar(player2.getCurrentPosition());
            String current = TimeUtil.formatDuration(player2.getCurrentPosition() / 1000);
            String total = TimeUtil.formatDuration(player2.getDuration() / 1000);
            timeText.setText(current + "/" + total);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * A single Calendar is reused for every tick. The timer thread sets it to the current time,
     * and post() moves the text update onto the view's UI thread.
     */
    private void startClock() {
        final Calendar calendar = Calendar.getInstance();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();
                final Calendar t = calendar;
                t.setTimeInMillis(time);
                timeTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the minute is zero-padded, so 9:05 shows as "9:05" and 14:30 as
                        // "14:30"; the hour is never padded.
                        if (t.get(Calendar.MINUTE) < 10) {
                            timeTextView.setText(t.get(Calendar.HOUR_OF_DAY) + ":0" + t.get(Calendar.MINUTE));
                        } else
                            timeTextView.setText(t.get(Calendar.HOUR_OF_DAY) + ":" + t.get(Calendar.MINUTE));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Listens for ACTION_BATTERY_CHANGED; any failure to register is only printed.
     */
    private void registerBatteryReceiver() {
        batteryReceiver = new BatteryReceiver();
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        try {
            this.registerReceiver(batteryReceiver, batteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterBatteryReceiver() {
        try {
            this.unregisterReceiver(batteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A duration of 0 (unknown) falls back to a 3-minute seek-bar range. A position is applied
     * only if it is within [0, max), so a position equal to the duration leaves the bar where it
     * was.
     */
    private void updateSeekBar(int position) {
        int duration = player2.getDuration();
        if (duration == 0) {
            duration = 180 * 1000;
        }
        seekBar.setMax(duration);
        if (position >= 0 && position < seekBar.getMax()) {
            seekBar.setProgress(position);
        }
    }

    /**
     * The first call of a gesture captures the start position, clamped to 0. Every later call
     * measures from that same base rather than from the previous target.
     */
    private void seekByGesture(float percent) {
        if (seekBasePosition == -1) {
            seekBasePosition = player2.getCurrentPosition();
            if (seekBasePosition < 0) {
                seekBasePosition = 0;
            }
        }
        try {
            player2.getDuration();
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
        }
        // Offset is percent/25 of the duration. For example, percent 5 on a 100000 ms video from
        // base 30000 gives 5/25*100000 + 30000 = 50000 ms.
        seekTarget = (int) (percent / 25 * player2.getDuration()) + seekBasePosition;
        // Clamps the target to [0, duration].
        if (seekTarget > player2.getDuration()) {
            seekTarget = player2.getDuration();
        } else if (seekTarget < 0) {
            seekTarget = 0;
        }
        // Only the UI is updated here; the actual seek happens in onTouchEnd when the gesture
        // ends.
        updateSeekBar(seekTarget);
        String current = TimeUtil.formatDuration(seekTarget / 1000);
        String total = TimeUtil.formatDuration(player2.getDuration() / 1000);
        timeText.setText(current + "/" + total);
        timeText.invalidate();

        // The overlay text shows the target time in blue before "/total".
        CharSequence string = Html.fromHtml("<font color='#0E85C5'>" + current + "</font>" + "/" + total);
        fastForwardText.setText(string);
        fastForwardText.invalidate();
    }

    private void stopIfPlaying() {
        try {
            if (!(player2.isPrepared() || player2.isCompleted()) || player2.isCompleted() || player2.getCurrentPosition() > 0) {

            }
        } catch (Exception e) {
            Logger.info(logTag, e.getMessage());
        }
    }

    /**
     * The dialog is built once with the first message id; later calls reuse it, whatever id they
     * pass. It is never shown on a finishing activity, and it is not shown twice.
     */
    public void showLoadingDialog(int messageResId) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this, messageResId, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void onVolumeChanged(int max, int current) {
    }

    /**
     * Order matters here: the surface is attached to the core before canSeekTo(-3) and before
     * loadStream opens the URL.
     */
    @Override
    protected void onSurfaceReady(SurfaceHolder holder) {
        surfaceHolder = holder;
        player2.setSurfaceView(surfaceView);
        player2.setSurfaceHolder(surfaceHolder);
        Logger.info(logTag, "surfaceCreated............");
        if (null != playerListener) {
            playerListener.canSeekTo(-3);
        }
        loadStream();
    }

    @Override
    protected void onSurfaceResized(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Dragging the bar only updates the text (onSeekProgress); the core seeks once, on release,
     * and only when prepared.
     */
    @Override
    protected void onSeekStop(SeekBar seekBar) {
        if (!player2.isPrepared()) {
            return;
        }
        player2.seekTo(seekBar.getProgress());
    }

    @Override
    protected void onSeekProgress(SeekBar seekBar, int progress, boolean fromUser) {

        try {
            String current = TimeUtil.formatDuration(progress / 1000);
            String total = TimeUtil.formatDuration(player2.getDuration() / 1000);
            timeText.setText(current + "/" + total);
            timeText.invalidate();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onTouchEnd(TouchMode mode) {
        // 手势结束做如下操作
        if (mode == TouchMode.VolumeTouch) {
            String log = volumeRange[0] + "-" + volumeRange[1];
        } else if (mode == TouchMode.BrightTouch) {
            String log = brightnessRange[0] + "-" + brightnessRange[1];
        }
        // A target of 0, whether unset or clamped to the start, is never applied; any positive
        // target is sent to the core once and then cleared.
        if (seekTarget > 0) {
            seekToTarget();
            seekTarget = 0;
        }
        // Clears the gesture base so the next gesture measures from the then-current position.
        resetSeekState();
    }

    @Override
    protected void onBrightnessChanged(int max, int current) {
    }

    /**
     * Reports -2 to the listener before stopping the core, so its handler still sees the prepared
     * state.
     */
    @Override
    protected void onSurfaceDestroyed(SurfaceHolder holder) {
        Logger.info(logTag, "surfaceDestroyed..........");
        if (null != playerListener) {
            playerListener.canSeekTo(-2);
        }

        if (null != player2) {
            player2.stop();
        }
    }

    @Override
    protected void onSeekStart(SeekBar seekBar) {

    }

    /**
     * The gesture percent is divided by 5 here and again by 25 in seekByGesture, so a 25% swipe
     * moves 25/125 = 20% of the duration.
     */
    @Override
    protected void onSpeedAdjust(float percent) {
        seekByGesture(percent / 5);
    }

    @Override
    public void dismissDialog() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Showing hides the top bar, shows the panels, shows the lock icon only under autoPause, and
     * re-arms the 10-second auto-hide message 131072. Hiding cancels that message and defers to
     * hideControls.
     */
    @Override
    public void toggleControls() {
        if (!controlsVisible) {
            controlsVisible = true;
            topBar.setVisibility(View.GONE);
            uiController.show();
            if (autoPause) {
                lockIcon.setVisibility(View.VISIBLE);
            }
            handler.removeMessages(131072);
            handler.sendEmptyMessageDelayed(131072, 10000);
        } else {
            handler.removeMessages(131072);
            hideControls();
        }

    }

    /**
     * Hides only while playing without buffering. Otherwise the controls stay visible and the
     * 10-second auto-hide is re-armed, so they disappear once playback runs.
     */
    @Override
    public void hideControls() {
        if (controlsVisible) {
            if (player2.isPlaying() && !player2.isBuffering()) {
                if (autoPause) {
                    topBar.setVisibility(View.GONE);
                    lockIcon.setVisibility(View.GONE);
                } else {
                    topBar.setVisibility(View.VISIBLE);
                }
                controlsVisible = false;
                uiController.hide();
            } else {
                handler.removeMessages(131072);
                handler.sendEmptyMessageDelayed(131072, 10000);
            }
        }
    }

    /**
     * Network changes only affect online videos; local playback is left alone.
     */
    @Override
    protected void onNetConnected() {
        if (null != player2) {
            if (player2.isOnlineVideo()) {
                startPlayback();
            }
        }
    }

    @Override
    protected void onNetDisconnected() {
        if (null != player2) {
            if (player2.isOnlineVideo()) {
                pausePlayback();
            }
        }
    }

    @Override
    protected void initData() {

        // Plain view lookups; the button fields take ids that differ from their names, for example
        // backButton is the play/pause button and lockButton is R.id.backButton.
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        container = (LinearLayout) findViewById(R.id.paperView);
        seekBar = (SeekBar) findViewById(R.id.trackSeekbar);
        timeText = (TextView) findViewById(R.id.progressTextView);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
        toolsLayout = (LinearLayout) findViewById(R.id.tools_layout);
        fastForwardText = (TextView) findViewById(R.id.fast_textview);
        loadingView = (Buffer) findViewById(R.id.loadingView2);
        shareButton = findViewById(R.id.speed_btn);
        backButton = findViewById(R.id.playButton);
        pauseButton = findViewById(R.id.previousButton);
        nextButton = findViewById(R.id.nextButton);
        lockButton = findViewById(R.id.backButton);
        // Enlarges the tappable area of lockButton by 80 on each side.
        AppStatus.expandTouchArea(lockButton, 80, 80, 80, 80);
        topBar = findViewById(R.id.player_show_tool);
        titleTextView = (TextView) findViewById(R.id.title_tv);
        timeTextView = (TextView) findViewById(R.id.sysTimeText);
        batteryTextView = (TextView) findViewById(R.id.sysBatteryText);
        batteryImageView = (ImageView) findViewById(R.id.sysBatteryImageView);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        lockIcon = (ImageView) findViewById(R.id.imageLock);
    }

    /**
     * Wires the click listeners and creates the handler before anything can post to it, then
     * starts the clock and battery updates and resets the controls.
     */
    @Override
    protected void initFlags() {
        unregisterHeadsetReceiver();
        startClock();
        registerBatteryReceiver();
        unregisterNetReceiver();
        titleTextView.setText(videoInfo.getVideoName());
        resetControls();

        // Callback interface the core uses to report back; its method names do not match what each
        // one does here.
        playerListener = new PlayerController() {
            @Override
            public boolean isPlaying() {
                updateProgressText();
                return false;
            }

            @Override
            public boolean canSeekTo(int errorCode) {
                if (errorCode == -1) {// 播放地址为空
                    ToastUtil.showShort(activity, "播放地址为空");
                } else if (errorCode == -3) {// 播放界面创建完毕
                    if (player2 != null && player2.isPrepared()) {
                        stopIfPlaying();
                    }
                    return false;
                } else if (errorCode == -2) {// 播放界面销毁
                    if (player2 != null && player2.isPrepared()) {
                        stopIfPlaying();
                    }
                    return false;
                } else if (errorCode == -5) {// SDcard不存在
                    ToastUtil.showShort(activity, R.string.player_sdcard_notexists);
                    releaseWakeLock();
                    return false;
                } else if (errorCode == -6) {// 播放文件不存在
                    ToastUtil.showShort(activity, R.string.player_file_notexists);
                    releaseWakeLock();
                    return false;
                } else if (errorCode == 4097) {// 无网络
                    ToastUtil.showShort(getApplicationContext(), R.string.global_no_internet);
                } else if (errorCode == 4099) {
                    ToastUtil.showShort(getApplicationContext(), R.string.player_error_connection);
                } else if (errorCode == -4) {
                    ToastUtil.showShort(activity, R.string.player_error_file);
                    return false;
                } else if (errorCode != 4100) {
                    stopIfPlaying();
                    return false;
                }

                dismissDialog();
                return false;

            }

            @Override
            public void play() {
                startPlayback();
            }

            @Override
            public void seekTo(int record) {
                // 998 显示缓冲，997 隐藏缓冲
                if (record == 0) {
                    handler.sendEmptyMessage(998);
                } else {
                    handler.sendEmptyMessage(997);
                }
            }

            @Override
            public void pause() {

                // 设置播放倍速
                Button button=(Button)shareButton;
                switch (playbackSpeed) {
                    case 1:
                        button.setText("1.0X");
                        player2.setSpeed(1.0f);
                        break;
                    case 2:
                        button.setText("1.2X");
                        player2.setSpeed(1.2f);
                        break;
                    case 3:
                        button.setText("1.5X");
                        player2.setSpeed(1.5f);
                        break;
                    case 4:
                        button.setText("1.8X");
                        player2.setSpeed(1.8f);
                        break;
                    case 5:
                        button.setText("1.3X");
                        player2.setSpeed(1.3f);
                        break;
                    case 6:
                        button.setText("2.0X");
                        player2.setSpeed(2.0f);
                        break;
                }
                dismissDialog();
                player2.play(0);
                backButton.setBackgroundResource(R.drawable.pause_button);
                player2.getVideoView().invalidate();
            }

            // Stops the core if present and finishes the activity.
            @Override
            public void stop() {
                stopIfPlaying();
                if (null != player2) {
                    player2.stop();
                }
                PlayController.this.finish();
            }
        };
        // 播放控制
        uiController = new UiController();
        uiController.init(titleLayout, toolsLayout, controlLayout);
        // Before Honeycomb a SurfaceView holder needs the push-buffers type for video output.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // 创建播放核心实例
        player2 = new PlayerCore(activity, 0, videoInfo);
        shareButton.setVisibility(View.GONE);

        // Shares the same core with the base class through its player field.
        player = player2;
        // 设置播放界面监听
        player2.setPlayerListener(playerListener);
    }

    @Override
    protected void initViews() {
        // Must run before initFlags, which reads the video name and URL from this object.
        videoInfo = (VideoPlayInfo) getIntent().getSerializableExtra("video");
    }

    @Override
    protected void initPlayerState() {
        setContentView(R.layout.player_layout2);
    }

    /**
     * Play/pause toggle. On resume it also queues the 10-second auto-hide, so the controls close
     * once playback is running.
     */
    @Override
    protected void onBackClick() {
        if (!player2.isPrepared()) {
            return;
        }
        if (player2.isPlaying()) {
            pausePlayback();
        } else {
            startPlayback();
            handler.sendEmptyMessageDelayed(131072, 10000);
        }
    }

    @Override
    protected void onPauseClick() {
    }

    @Override
    protected void onDestroy() {
        Logger.info(logTag, "onDestroy");
        player2.release();
        try {
            unregisterBatteryReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Menu toggles the controls unless locked. Back (first press only, not repeats) is blocked
     * while locked, unless the video has completed. When prepared, back pauses and opens the exit
     * popup. If the popup is already showing, or the core is not prepared, back exits instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.info(logTag, "onKeyDown");
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (isTouchLocked()) {
                PlayerToast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
                return false;
            }
            toggleControls();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isTouchLocked() && !player2.isCompleted()) {
                PlayerToast.makeText(activity, "已锁屏", Toast.LENGTH_SHORT).show();
                return false;
            }
            if (player2.isPrepared()) {
                pausePlayback();
                if (popupWindow == null || !popupWindow.isShowing()) {
                    acquireWakeLock();
                    return true;
                }
            }
            exitPlayer();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses a prepared video whenever the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        Logger.info(logTag, "onPause");
        if (player2.isPrepared()) {
            stopIfPlaying();
            pausePlayback();
        }
        super.onPause();
    }

    /**
     * Toggles rather than shows, so controls that are already visible are hidden here.
     */
    @Override
    protected void onResume() {
        Logger.info(logTag, "onResume");
        if (!isTouchLocked()){
            toggleControls();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        // onHeadsetPlugged resumes a prepared video each time the activity starts and hides the
        // controls.
        Logger.info(logTag, "onStart");
        onHeadsetPlugged();

        super.onStart();

    }

    @Override
    protected void onStop() {
        Logger.info(logTag, "onStop");
        super.onStop();
    }

    @Override
    protected void onNextClick() {

    }

    /**
     * Pauses and opens the exit popup.
     */
    @Override
    protected void onLockClick() {
        pausePlayback();
        acquireWakeLock();
    }

    @Override
    protected void onShareClick() {
    }

    @Override
    protected void onHeadsetPlugged() {
        if (player2.isPrepared()) {
            startPlayback();
            this.hideControls();
        }
    }

    @Override
    protected void onHeadsetUnplugged() {
        if (player2.isPrepared()) {
            pausePlayback();
            this.toggleControls();
        }
    }

    /**
     * Despite the name, this builds the handler that serves the message codes used in this class.
     * 131072 auto-hides the controls and the lock icon, 131076 and 999 hide only the lock icon,
     * and 998/997 show or hide the buffering view.
     */
    protected void unregisterNetReceiver() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // 自动隐藏控制栏
                    case 131072: {
                        // hideControls may keep the bar up while paused or buffering, but the lock
                        // icon is hidden either way.
                        hideControls();
                        if (lockIcon.getVisibility() == View.VISIBLE) {
                            lockIcon.setVisibility(View.GONE);
                        }
                    }
                    break;
                    case 131076: {
                        if (lockIcon != null) {
                            lockIcon.setVisibility(View.GONE);
                        }
                        break;
                    }
                    // 显示缓冲
                    case 998: {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startLoading();
                    }
                    break;
                    // 隐藏缓冲
                    case 997:
                        loadingView.setVisibility(View.GONE);
                        break;
                    // 隐藏锁屏图标
                    case 999:
                        lockIcon.setVisibility(View.GONE);
                        break;
                }
                super.handleMessage(message);
            }
        };
    }

    /**
     * Converts level/scale into a percentage, for example level 45 of scale 100 gives 45, which
     * selects the 50 icon.
     */
    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            int status = intent.getIntExtra("status", -1);
            int temp = -1;
            // Missing extras leave temp at -1 instead of dividing by a zero or negative scale.
            if (level >= 0 && scale > 0) {
                temp = (level * 100) / scale;
            }
            if (status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_DISCHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL
                    || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {

                // Buckets are uneven above 60: 61 to 75 uses the 70 icon, 76 to 85 the 80 icon,
                // and 86 to 99 the 90 icon. A value of 0 or -1 keeps the previous icon.
                if (temp > 0 && temp <= 10) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity10);
                } else if (10 < temp && temp <= 20) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity20);
                } else if (20 < temp && temp <= 30) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity30);
                } else if (30 < temp && temp <= 40) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity40);
                } else if (40 < temp && temp <= 50) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity50);
                } else if (50 < temp && temp <= 60) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity60);
                } else if (60 < temp && temp <= 75) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity70);
                } else if (75 < temp && temp <= 85) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity80);
                } else if (85 < temp && temp <= 99) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity90);
                } else if (temp == 100) {
                    batteryImageView.setBackgroundResource(R.drawable.icon_electricity100);
                }
            }
            // Always written, so unknown data shows as "-1%".
            batteryTextView.setText(temp + "%");
        }
    }

    /**
     * Despite the name, this only attaches the top-bar and lock-icon click listeners.
     */
    protected void unregisterHeadsetReceiver() {
        topBar.setOnClickListener(toolsClickListener);
        lockIcon.setOnClickListener(lockClickListener);
    }

    /**
     * Despite the name, this shows the exit popup anchored at the bottom centre of the player
     * layout, creating it if needed and skipping if it is already showing.
     */
    public void acquireWakeLock() {
        Logger.info("", "打开关闭对话");
        if (popupWindow == null) {
            popupWindow = new ToolsPopup(activity, popupClickListener);
        }
        if (!popupWindow.isShowing()) {
            View parent = this.findViewById(R.id.fl_player_layout);
            popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Retries opening the play URL when online; offline it shows a toast and closes the loading
     * dialog.
     */
    protected void releaseWakeLock() {
        // 如果网络可用则初始化视频信息并读取
        if (NetworkUtil.isConnected(activity)) {
            player2.openVideo(videoInfo.getPlayUrl());
        } else {
            ToastUtil.showShort(getApplicationContext(), R.string.global_no_internet);
            dismissDialog();
        }
    }

    /**
     * 加载视频流
     */
    protected boolean loadStream() {
        // The loading dialog stays up until a listener callback or an error branch dismisses it.
        showLoadingDialog(R.string.player_load_rtsp);
        if (NetworkUtil.isConnected(activity)) {
            if (StringUtil2.isNotEmpty(videoInfo.getPlayUrl())) {
                player2.openVideo(videoInfo.getPlayUrl());
            } else {
                ToastUtil.showShort(getApplicationContext(), "播放地址为空");
                dismissDialog();
                return false;
            }
        } else {
            // Without a network the URL is still opened, unchecked, and the method reports true;
            // only an empty URL while connected returns false.
            player2.openVideo(videoInfo.getPlayUrl());
        }
        return true;
    }
}
