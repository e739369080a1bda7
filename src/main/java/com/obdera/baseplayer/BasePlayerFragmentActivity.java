/*
 * Abstract activity that hosts a player on a SurfaceView and wires up the shared playback UI.
 * Button and seek-bar events go to abstract hooks. Surface touches become taps, double taps, seek
 * swipes and volume or brightness swipes. A handler runs the delayed hiding of controls, the
 * showing of the thin progress bar and the hiding of the lock icon. onCreate registers headset and
 * connectivity receivers whose callbacks map to hooks. onResume and onPause hold a screen wake
 * lock. onDestroy unregisters the receivers, restores automatic brightness, releases the player
 * and drops queued messages.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.obdera.baseplayer.animation.ViewSlideAnimator;
import com.obdera.baseplayer.listener.ConnectNetReceiver;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseplayer.listener.HeadPhoneListener;
import com.obdera.baseplayer.listener.NetworkListener;
import com.obdera.baseplayer.listener.PhoneCallListener;
import com.obdera.baseplayer.listener.TiltSensorListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * To work with the BasePlayer, Extends this class.
 */
public abstract class BasePlayerFragmentActivity extends BaseFragmentActivity
        implements SurfaceHolder.Callback {

    // [Properties]
    private String logTag = "BasePlayerActivity";
    protected BasePlayer player;
    protected boolean autoPlay = true;

    protected Activity activity;
    protected ViewGroup leftPanel;
    protected ViewGroup centerPanel;
    protected ViewGroup rightPanel;
    protected SurfaceView surfaceView;
    protected SurfaceHolder surfaceHolder;
    protected SeekBar seekBar;
    protected SeekBar progressBar;

    /**
     * Created in initListeners when panels exist. It slides the left, center and right panels in
     * and out.
     */
    protected ViewSlideAnimator playerControls;

    protected View backButton;
    protected View pauseButton;
    protected View speedButton;
    protected View prevButton;
    protected View nextButton;

    protected Properties settings;
    protected Dialog dialog;

    //---声音变化
    protected AudioManager audioManager;
    /**
     * Filled lazily by adjustVolume, together with audioManager, with the music stream's maximum.
     */
    protected int maxVolume;

    //---屏幕亮度
    protected float brightness = -1;
    /**
     * True if system brightness was automatic at onCreate. The first brightness swipe switches to
     * manual mode, and onDestroy switches back only when this is true.
     */
    protected boolean autoBrightness = false;
    //---滑动变化
    protected float touchDownX = 0;
    /**
     * Touch-down point and base volume, reset on every ACTION_DOWN. startVolume -1 means
     * adjustVolume has not yet read the base for the current swipe.
     */
    protected float touchDownY = 0;
    protected int startVolume = -1;
    /**
     * Starts true. showControls and hideControls return early when the state already matches, so
     * toggling depends on this staying accurate.
     */
    protected boolean controlsVisible = true;
    /**
     * seeking and adjusting lock a swipe to its first axis. Once one is set the other axis is
     * ignored until ACTION_UP clears both.
     */
    protected boolean seeking = false;
    protected boolean volumeEnabled = true;
    protected boolean brightnessEnabled = true;
    protected boolean speedEnabled = true;
    protected boolean adjusting = false;
    protected boolean gestureEnabled = true;
    protected boolean controlsEnabled = true;
    /**
     * Gesture chosen during the current touch. It is reset to None on down and reported through
     * onTouchModeChanged on lift.
     */
    private TouchMode touchMode;

    //---监听电话
    private PhoneCallListener screenListener;
    protected TelephonyManager telephonyManager;
    protected PowerManager.WakeLock wakeLock;
    protected KeyguardManager.KeyguardLock keyguardLock;

    //---耳机监听
    protected HeadPhonePlugReceiver headPhoneReceiver;
    //---网络广播监听
    protected ConnectNetReceiver connectNetReceiver;
    //--- 控制方向
    TiltSensorListener orientationListener;

    /**
     * While true, hideControls and the VH_HIDE_LOCK message leave the lock icon visible.
     */
    protected boolean locked = false;
    protected ImageView lockIcon;

    protected boolean fullScreen = false;

    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * When true, the touch listener skips all gestures and only re-shows the lock icon.
     */
    protected boolean landscape = false;

    protected boolean customFlag = false;

    ContentResolver contentResolver;
    /**
     * Adapters that map receiver callbacks onto the abstract hooks. Each is attached to its
     * receiver after registration.
     */
    private NetworkListener networkListener = new NetworkListener() {
        @Override
        public void onDisconnected() {
            onNetworkLost();
        }

        @Override
        public void onConnected() {
            onNetworkRestored();
        }
    };

    /**
     * resumePlay maps to onHeadsetPlugged and pausePlay maps to onHeadsetUnplugged.
     */
    private HeadPhoneListener headPhoneListener = new HeadPhoneListener() {
        @Override
        public void resumePlay() {
            onHeadsetPlugged();
        }

        @Override
        public void pausePlay() {
            onHeadsetUnplugged();
        }
    };


    // [Public API]
    public enum TouchMode {
        /**
         * Each mode carries a number from 0 to 3, exposed through getValues.
         */
        None(0), VolumeTouch(1), BrightTouch(2), SpeedTouch(3);
        private int values;

        private TouchMode(int values) {
            this.values = values;
        }

        public int getValues() {
            return values;
        }
    }

    // [Private API]
    private void unregisterConnectNetReceiver() {
        // Android throws IllegalArgumentException for a receiver that isn't registered, so this
        // relies on onCreate having registered it.
        unregisterReceiver(connectNetReceiver);
    }

    private void unregisterHeadPhoneReceiver() {
        unregisterReceiver(headPhoneReceiver);
        headPhoneReceiver.setCallback(null);
    }

    protected void registerHeadPhoneReceiver() {
        // A new receiver is made on each call and only the latest is kept in the field. Call this
        // once per matching unregister.
        headPhoneReceiver = new HeadPhonePlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headPhoneReceiver, intentFilter);
        headPhoneReceiver.setCallback(headPhoneListener);
    }

    protected void registerConnectNetReceiver() {
        connectNetReceiver = new ConnectNetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectNetReceiver, intentFilter);
        connectNetReceiver.setCallback(networkListener);
    }

    // [LifeCycle]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseFragmentActivity runs initLayout, initWidgets, initListeners, then initData, so views
        // exist before listeners are bound to them; activity and settings are set before it. The
        // receivers are registered last.
        activity = this;
        settings = AssetConfig.getInstance().getProperties();
        super.onCreate(savedInstanceState);
        Logger.info(logTag, "onCreate");
        // Keeps the screen on while this window is shown, alongside the wake lock taken in
        // onResume.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Adding the activity to the application's stack is best effort. Any failure, including a
        // ClassCastException when the application isn't a BaseApplication, is only logged.
        try {
            ((BaseApplication) getApplication()).getActivityManager()
                    .pushActivity(this);
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
        //注册耳机状态广播
        registerHeadPhoneReceiver();
        //注册网络广播
        registerConnectNetReceiver();

        contentResolver = activity.getContentResolver();
        // Read once here. onDestroy therefore restores automatic mode only if it was on when the
        // activity was created.
        autoBrightness = isAutoBrightness(contentResolver);
    }

    @Override
    protected void initListeners() {

        // Each listener is bound only when initWidgets assigned the view, and each forwards to an
        // abstract hook.
        if (prevButton != null) {
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrevClicked();
                }
            });
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextClicked();
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    onSeekStopped(seekBar);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    onSeekStarted(seekBar);
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    onSeekProgressChanged(seekBar, progress, fromUser);
                }
            });
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPauseClicked();
                }
            });
        }
        if (speedButton != null) {
            speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSpeedClicked();
                }
            });
        }
        // surfaceHolder is taken only here, so it stays null when there is no surfaceView. This
        // activity becomes the surface callback, and touchListener handles touches on the surface.
        if (surfaceView != null) {
            surfaceHolder = surfaceView.getHolder();
            surfaceView.setOnTouchListener(touchListener);
            surfaceHolder.addCallback(this);
        }

        if (leftPanel != null || centerPanel != null || rightPanel != null && playerControls != null) {
            playerControls = new ViewSlideAnimator();
            // fullScreen is read once at binding. Changing it later doesn't update the animator.
            playerControls.setTopAnimationDisabled(fullScreen);
            playerControls.bindViews(leftPanel, centerPanel, rightPanel);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.info(logTag, newConfig.toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(logTag, "onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    /**
     * The dialog is dismissed and the wake lock released whenever the activity leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissDialog();

        releaseWakeLock();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 屏幕唤醒打开
     */
    private void acquireWakeLock() {
        Logger.info("", "屏幕唤醒打开");

        // Any earlier lock is released first, so repeated onResume calls never leave two locks
        // held.
        if (wakeLock != null) {
            wakeLock.release();
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen at full brightness, and ON_AFTER_RELEASE keeps
        // it on briefly after release. The lock is held without a timeout until releaseWakeLock.
        wakeLock = pm.newWakeLock(
                PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, getLocalClassName());
        wakeLock.acquire();
    }

    /**
     * 屏幕唤醒关闭
     */
    private void releaseWakeLock() {
        Logger.info("", "屏幕唤醒关闭");
        if (wakeLock != null) {
            wakeLock.release();
            // Nulling the field lets onPause and onDestroy both call this. The second call does
            // nothing.
            wakeLock = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // stop receiver
        unregisterHeadPhoneReceiver();
        unregisterConnectNetReceiver();
        //---屏幕唤醒
        releaseWakeLock();
        dismissDialog();
        // adjustBrightness may have switched the system mode to manual. It is switched back only
        // when it was automatic at onCreate.
        if (autoBrightness)
            BasePlayerFragmentActivity.setBrightnessModeAuto(activity);
        if (screenListener != null) {
            screenListener.setCallback(null);
            screenListener = null;
        }
        if (orientationListener != null) {
            orientationListener.unregister();
        }
        if (player != null) {
            player.release();
            player.stop();
            player = null;
        }

        // Drops pending control-hide, progress, lock-icon and tap runnables so none of them runs
        // after teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        player = null;
        if (telephonyManager != null) {
            telephonyManager = null;
        }
        if (keyguardLock != null) {
            keyguardLock = null;
        }
        if (headPhoneReceiver != null) {
            headPhoneReceiver = null;
        }
        try {
            ((BaseApplication) getApplication()).getActivityManager()
                    .finishActivity(this);
        } catch (Exception e) {
            Logger.error(logTag, e.toString());
        }
    }

    /**
     * The field stays set, so onPause and onDestroy may both dismiss the same dialog.
     */
    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
    // [Abstract]

    @Override
    protected abstract void initLayout();

    @Override
    protected abstract void initWidgets();

    @Override
    protected abstract void initData();

    /**
     * Click and seek hooks, called from the listeners bound in initListeners.
     */
    protected abstract void onPrevClicked();

    protected abstract void onNextClicked();

    protected abstract void onBackClicked();

    protected abstract void onPauseClicked();

    protected abstract void onSpeedClicked();

    protected abstract void onSeekStarted(SeekBar seekBar);

    protected abstract void onSeekStopped(SeekBar seekBar);

    protected abstract void onSeekProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser);

    /**
     * Gesture hooks called from touchListener. onDoubleTap fires after exactly two taps within 500
     * ms of each other. onTouchModeChanged fires on every lift. onSpeedSwipe receives the
     * horizontal distance as a fraction of the screen width.
     */
    protected abstract void onDoubleTap();

    protected abstract void onTouchModeChanged(TouchMode touchMode);

    protected abstract void onSpeedSwipe(float delta);

    /**
     * Receive clamped values: volume against the stream maximum, and brightness scaled to 0 to 15.
     */
    protected abstract void onVolumeChanged(int newVolume, int maxVolume);

    protected abstract void onBrightnessChanged(int brightness,
                                                int maxBrightness);

    /**
     * Network hooks are called from the connectivity receiver, and headset hooks from the headset
     * receiver.
     */
    protected abstract void onNetworkLost();

    protected abstract void onNetworkRestored();

    protected abstract void onHeadsetPlugged();

    protected abstract void onHeadsetUnplugged();

    /**
     * Toggles only the visibility of the controls, not playback. A single tap on the surface calls
     * it.
     */
    protected void togglePlayPause() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Does nothing without a player or when the controls are already visible. Every show restarts
     * the 10-second auto-hide by removing any pending VH_HIDE_CONTROLLER first.
     */
    protected void showControls() {
        if (player == null || controlsVisible) {
            return;
        }
        controlsVisible = true;
        if (playerControls != null) {
            playerControls.showViews();
        }
        // The lock icon is shown only outside fullScreen.
        if (lockIcon != null && !fullScreen) {
            lockIcon.setVisibility(View.VISIBLE);
        }
        // The thin progress bar is hidden while the full controls show. hideControls brings it
        // back after 500 ms.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        handler.removeMessages(VH_HIDE_CONTROLLER);
        handler.sendEmptyMessageDelayed(VH_HIDE_CONTROLLER, 10 * 1000);
    }

    protected void hideControls() {
        if (player == null || !controlsVisible) {
            return;
        }
        // Controls stay up while paused, so the auto-hide message has no effect then.
        if (player.isPaused()) {
            return;
        }
        controlsVisible = false;
        if (playerControls != null) {
            playerControls.hideViews();
        }
        // The lock icon stays visible while locked.
        if (!locked) {
            if (lockIcon != null) {
                lockIcon.setVisibility(View.GONE);
            }

        }
        // Only outside fullScreen, with at most one pending show message thanks to the removal.
        if (progressBar != null && !fullScreen) {
            handler.removeMessages(VH_SHOW_PROGRESS);
            handler.sendEmptyMessageDelayed(VH_SHOW_PROGRESS, 500);
        }
    }

    /**
     * Message codes for the delayed UI actions that handler carries out.
     */
    private static final int VH_HIDE_CONTROLLER = 0x20000;
    protected static final int VH_SHOW_PROGRESS = 0x20005;
    private static final int VH_HIDE_LOCK = 0x20004;

    /**
     * 处理播放画面上的点击和滑动：单击、双击、快进、亮度和音量
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        // State shared across touches to tell single taps from double taps.
        private long lastTouchTime = 0;
        private AtomicInteger tapCount = new AtomicInteger(0);
        private Runnable pendingTap = null;

        public void cancelPendingTap() {
            if (pendingTap != null && handler != null) {
                handler.removeCallbacks(pendingTap);
                pendingTap = null;
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The display size is read on every event for the swipe fractions.
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();
            int screenHeight = display.getHeight();
            if (!landscape) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                        touchMode = TouchMode.None;
                        startVolume = -1;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // distanceY is down minus current, so an upward swipe is positive and
                        // raises volume or brightness.
                        float distanceX = event.getX() - touchDownX;
                        float distanceY = touchDownY - event.getY();
                        float absDistanceX = Math.abs(distanceX);
                        float absDistanceY = Math.abs(distanceY);

                        // A horizontal swipe seeks only when it starts in the top two thirds of
                        // the display height. On a 1920-pixel display, a swipe starting at y=1400
                        // is ignored because 1400 is at least 1280.
                        if (absDistanceX > absDistanceY
                                && Math.abs(touchDownY) < screenHeight * 2.0
                                / 3.0) {
                            // 20-pixel dead zone. onSpeedSwipe gets the total distance from the
                            // down point on each move: 270 px on a 1080-wide display gives 0.25.
                            if (!adjusting && absDistanceX > 20) {
                                seeking = true;
                                if (speedEnabled) {
                                    touchMode = TouchMode.SpeedTouch;
                                    onSpeedSwipe(distanceX / screenWidth);
                                }
                            }
                        } else if (absDistanceX < absDistanceY) {
                            if (!seeking && absDistanceY > 20) {
                                adjusting = true;
                                // Volume and brightness
                                if (touchDownX < (screenWidth / 2)) {
                                    if (brightnessEnabled) {
                                        touchMode = TouchMode.BrightTouch;
                                        if (!fullScreen) {
                                            adjustBrightness(distanceY
                                                    / screenHeight);
                                        }
                                    }
                                } else {
                                    if (volumeEnabled) {
                                        touchMode = TouchMode.VolumeTouch;
                                        if (!fullScreen) {
                                            adjustVolume(distanceY
                                                    / screenHeight);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A lift within 5 pixels of the down point on both axes counts as a tap.
                        int threshold = 5;
                        if (Math.abs(touchDownX - event.getX()) < threshold
                                && Math.abs(touchDownY - event.getY()) < threshold) {
                            // Each tap stamps lastTouchTime and replaces the pending runnable.
                            // After 500 ms the runnable acts only if no later tap came. A count of
                            // exactly 2 is a double tap, and any other count toggles the controls.
                            // Taps at 0 and 300 ms: the first runnable is cancelled, and the
                            // second fires at 800 ms with count 2.
                            long pressTime = lastTouchTime = System
                                    .currentTimeMillis();
                            tapCount.incrementAndGet();
                            cancelPendingTap();
                            pendingTap = new Runnable() {
                                @Override
                                public void run() {
                                    if (pressTime == lastTouchTime) {
                                        if (tapCount.get() == 2) {
                                            onDoubleTap();
                                        } else {
                                            seeking = false;
                                            togglePlayPause();
                                        }
                                        tapCount.set(0);
                                    }
                                }
                            };
                            handler.postDelayed(pendingTap, 500);
                        }
                        // Reported on every lift, taps included, with None for a tap. Both axis
                        // locks are then cleared for the next gesture.
                        onTouchModeChanged(touchMode);
                        seeking = false;
                        adjusting = false;
                        break;
                }
            } else if (lockIcon != null && !fullScreen) {
                // 锁屏状态下，点击事件
                lockIcon.setVisibility(View.VISIBLE);
                // When landscape is set, a touch only re-shows the lock icon and restarts its
                // 10-second hide.
                handler.removeMessages(VH_HIDE_LOCK);
                handler.sendEmptyMessageDelayed(VH_HIDE_LOCK, 10 * 1000);
            }
            // Returning true consumes the event, so the surface keeps receiving the rest of the
            // gesture.
            return true;
        }
    };

    /**
     * new = (int)(percent × max) + start, clamped to 0 to max. With max 15 and start 6, percent
     * 0.4 gives 12, and percent -0.5 gives 6 - 7 = -1, clamped to 0.
     */
    public void adjustVolume(float percent) {
        if (audioManager == null) {
            audioManager = (AudioManager) activity
                    .getSystemService(Context.AUDIO_SERVICE);
            maxVolume = audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        // startVolume is reset on each touch-down, so each swipe takes the current volume as its
        // base.
        if (startVolume == -1) {
            startVolume = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            if (startVolume < 0) {
                startVolume = 0;
            }
        }

        int volume = (int) (percent * maxVolume) + startVolume;
        if (volume > maxVolume) {
            volume = maxVolume;
        } else if (volume < 0) {
            volume = 0;
        }
        // Flag 0 changes the volume without the system volume UI. The hook reports the change
        // instead.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        onVolumeChanged(volume, maxVolume);
    }

    /**
     * Window brightness = percent + system brightness / 255, clamped to 0.005 to 1. The system
     * value is only read here, so each move starts from the same base. A system value of 128 with
     * percent 0.2 gives about 0.70, reported as 10 of 15.
     */
    public void adjustBrightness(float percent) {
        // Switches the system to manual only if it was automatic at onCreate and still is.
        if (autoBrightness && isAutoBrightness(contentResolver)) {
            setBrightnessModeManual(activity);
        }

        WindowManager.LayoutParams localLayoutParams = getWindow()
                .getAttributes();
        try {
            // Defaults to 200 when the setting is missing. On another failure the previous field
            // value is kept.
            brightness = Settings.System.getInt(contentResolver,
                    Settings.System.SCREEN_BRIGHTNESS, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("slide", "percent is " + percent + "____" + brightness);
        localLayoutParams.screenBrightness = percent + brightness / 255.0f;

        if (localLayoutParams.screenBrightness > 1) {
            localLayoutParams.screenBrightness = 1;
        }
        // Clamped to at least 0.005, never to 0.
        if (localLayoutParams.screenBrightness < 0.005f) {
            localLayoutParams.screenBrightness = 0.005f;
        }
        getWindow().setAttributes(localLayoutParams);
        onBrightnessChanged(
                (int) (localLayoutParams.screenBrightness * 15), 15);
    }

    /**
     * Writing Settings.System requires the WRITE_SETTINGS permission. Any failure is only printed.
     */
    public static void setBrightnessModeManual(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBrightnessModeAuto(Activity activity) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the mode can't be read, so an unreadable mode counts as manual.
     */
    public static boolean isAutoBrightness(ContentResolver resolver) {
        boolean isAutomicBrightness = false;
        try {
            isAutomicBrightness = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) ==
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAutomicBrightness;
    }

    /**
     * Tilting selects landscape or reverse landscape. A change is requested only when it differs
     * from the current request.
     */
    TiltSensorListener.TiltCallback orientationCallback = new TiltSensorListener.TiltCallback() {

        @Override
        public void onTiltLeft() {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

                File file=new File("");
                try {
                    file.getCanonicalPath();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onTiltRight() {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    };

    /**
     * Created with the looper of the constructing thread, which is the activity's main thread.
     * Codes other than the three below fall through.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VH_HIDE_CONTROLLER:
                    hideControls();
                    break;
                case VH_SHOW_PROGRESS:
                    // progressBar is assumed to be set. hideControls posts this message only when
                    // it is.
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case VH_HIDE_LOCK:
                    if (!locked && lockIcon != null) {
                        lockIcon.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
