/*
 * Base activity for a full-screen video player that wires views, touch gestures and system events
 * to abstract hooks implemented by subclasses. onCreate keeps the screen on and calls setupWindow,
 * initViews, initPlayer and initData in that order. It then attaches listeners to whichever views
 * the subclass assigned and registers headset and connectivity receivers; onDestroy unregisters
 * them and releases the player. Touches on the surface view become taps that toggle the controls,
 * or swipes that seek, change brightness on the left half or change volume on the right half. A
 * Handler hides the controls and the lock icon after 10 s.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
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
import com.obdera.baseplayer.listener.HeadPhoneListener;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseplayer.listener.NetworkListener;
import com.obdera.baseplayer.listener.PhoneCallListener;
import com.obdera.baseplayer.listener.TiltSensorListener;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public abstract class BasePlayerActivity extends Activity implements
		SurfaceHolder.Callback {

	private String logTag = BasePlayerActivity.class.getSimpleName();

	protected Activity activity;

	// 总控制器
	protected BasePlayer player;

	protected SurfaceHolder surfaceHolder;
	protected SurfaceView surfaceView;
	protected boolean seekEnabled = true;
	protected boolean controlsVisible = true;

	protected boolean horizontalSwipe = false; // 水平Swipe（改变播放位置）
	protected boolean verticalSwipe = false; // 垂直Swipe（改变音量或亮度）
	protected int maxVolume; // 最大音量
	/**
	 * Reset to -1 on each touch down so that adjustVolume reads the stream volume afresh at the
	 * start of every gesture.
	 */
	protected int initialVolume = -1; // 初始音量
	protected float screenBrightness = -1; // 当前亮度
	protected float touchDownX = 0; // 触碰的X
	protected float touchDownY = 0; // 触碰的Y
	protected boolean volumeGestureEnabled = true;
	protected boolean brightnessGestureEnabled = true;
	protected boolean speedGestureEnabled = true;
	protected boolean progressEnabled = true;
	protected AudioManager audioManager;

	protected boolean touchEnabled = true;
	/**
	 * When true, the lock icon stays visible both when the controls hide and when its own hide
	 * timer fires.
	 */
	protected boolean iconPinned = false;
	protected int orientationMode = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * While true, touches skip gesture handling and only show the lock icon.
	 */
	protected boolean touchLocked = false;

	protected HeadPhonePlugReceiver headPhoneReceiver;
	protected ConnectNetReceiver connectNetReceiver;
	protected KeyguardManager.KeyguardLock keyguardLock;
	protected PowerManager.WakeLock wakeLock;

	protected Properties config;
	protected ViewGroup topBar;
	protected ViewGroup bottomBar;
	protected ViewSlideAnimator overlayController;
	protected ImageView lockIcon;

	protected Dialog dialog;
	// 电话管理器
	protected TelephonyManager telephonyManager;
	private PhoneCallListener playbackListener;

	private TouchMode touchMode; // 触碰模式
	
	/**
	 * Built with no Looper argument, so it binds to the thread that constructs the activity.
	 * Message 131072 hides the controls, and 131076 hides the lock icon unless it is pinned.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 131072: // 隐藏控制器
				hideControls();
				break;
			case 131076: // 隐藏锁屏图标
				if (!iconPinned) {
					if (lockIcon != null) {
						lockIcon.setVisibility(View.GONE);
					}
				}
				break;
			}

			super.handleMessage(msg);
		}

	};

	/**
	 * 初始化数据,在初始化页面之后操作
	 */
	protected abstract void initData();

	/**
	 * 快进时的回调
	 * 
	 * @param speed
	 */
	protected abstract void onSpeedChanged(float speed);

	/**
	 * 音量改变时的回调
	 * 
	 * @param delta
	 * @param maxApplicationVolume
	 */
	protected abstract void onVolumeChanged(int delta,
			int maxApplicationVolume);

	/**
	 * 初始化播放器
	 */
	protected abstract void initPlayer();

	protected abstract void onRotateClicked();

	/**
	 * 音量改变的事件
	 */
	protected abstract void onVolumeClicked();

	/**
	 * 当播放界面触摸模式改变时调用(查看值改变, 音量改变 进度改变等)
	 * 
	 * @param mode
	 */
	protected abstract void onTouchModeChanged(TouchMode mode);

	/**
	 * 亮度改变
	 */
	protected abstract void onBrightnessClicked();

	/**
	 * 亮度改变时调用,百分比计算 (侧滑时调用)
	 * 
	 * @param brightness
	 * @param maxBrightness
	 */
	protected abstract void onBrightnessChanged(int brightness, int maxBrightness);

	/**
	 * 播放
	 */
	protected abstract void onPlayClicked();

	/**
	 * 暂停
	 */
	protected abstract void onPauseClicked();

	/**
	 * 拖动进度条时调用, 此时进度有变化
	 * 
	 * @param seekBar
	 * @param progress
	 * @param fromUser
	 */
	protected abstract void onSeekProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser);

	/**
	 * 拖动进度条开始
	 */
	protected abstract void onSeekStarted(SeekBar seekBar);

	/**
	 * 拖动进度条结束回调
	 * 
	 * @param seekBar
	 */
	protected abstract void onSeekStopped(SeekBar seekBar);

	/**
	 * 初始化窗口
	 */
	protected abstract void setupWindow();

	/**
	 * 初始化mViews
	 */
	protected abstract void initViews();

	/**
	 * 设置触摸事件回调
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Always returns true, so the surface view keeps receiving the rest of each gesture after
		// ACTION_DOWN.
		public boolean onTouch(View v, MotionEvent event) {
			// The display size in pixels turns swipe distances into fractions. A 540 px drag on a
			// 1080 px wide display passes 0.5 to onSpeedChanged.
			Display display = activity.getWindowManager().getDefaultDisplay();
			int w = display.getWidth();
			int h = display.getHeight();

			if (!touchLocked) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					touchDownX = event.getX();
					touchDownY = event.getY();
					// Each gesture starts with no mode and an unread initial volume.
					touchMode = TouchMode.None;
					initialVolume = -1;
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// Check if we should capture this event.
					float distanceX = event.getX() - touchDownX;
					// Y is taken as down minus current, so upward drags give a positive distance,
					// which raises brightness or volume.
					float distanceY = touchDownY - event.getY();
					float absoluteDistanceX = Math.abs(distanceX);
					float absoluteDistanceY = Math.abs(distanceY);

					// A horizontal swipe needs more X than Y movement, more than 20 px of X, a
					// start in the upper two-thirds of the display, and no vertical swipe already
					// under way. The two swipe flags lock each gesture to one axis until
					// ACTION_UP.
					if (absoluteDistanceX > absoluteDistanceY
							&& Math.abs(touchDownY) < h * 2.0 / 3.0
							&& !verticalSwipe && absoluteDistanceX > 20) {
						horizontalSwipe = true;
						if (speedGestureEnabled) {
							touchMode = TouchMode.SpeedTouch;
							onSpeedChanged(distanceX / w);
						}
					} else if (absoluteDistanceX < absoluteDistanceY
							&& !horizontalSwipe && absoluteDistanceY > 20) {
						verticalSwipe = true;

						// A vertical swipe's side is decided by where the touch went down, not by
						// where the finger is now.
						if (touchDownX < w / 2) {
							// Left side.
							if (brightnessGestureEnabled) {
								touchMode = TouchMode.BrightTouch;
								adjustBrightness(distanceY / h);
							}
						} else {
							// Right side.
							if (volumeGestureEnabled) {
								touchMode = TouchMode.VolumeTouch;
								adjustVolume(distanceY / h);
							}
						}
					}
					break;
				}

				case MotionEvent.ACTION_UP: {
					// A release within 5 px of the touch-down point on both axes counts as a tap.
					if (Math.abs(touchDownX - event.getX()) < 5
							&& Math.abs(touchDownY - event.getY()) < 5) {
						horizontalSwipe = false;
						toggleControls();

					}

					// This runs on every release, tap or swipe, with the last mode set during the
					// gesture, which is None if nothing was adjusted.
					onTouchModeChanged(touchMode);

					horizontalSwipe = false;
					verticalSwipe = false;
					break;
				}
				default:
					break;
				}
			} else {
				/* 锁屏 */
				if (lockIcon != null) {
					// With touch locked, each touch shows the lock icon and restarts its 10 s hide
					// timer.
					lockIcon.setVisibility(View.VISIBLE);
					handler.removeMessages(131076);
					handler.sendEmptyMessageDelayed(131076, 10000);
				}
			}
			return true;
		}
	};

	protected boolean isFinished = false;

	private NetworkListener networkListener = new NetworkListener() {

		@Override
		public void onConnected() {
			onNetworkAvailable();
		}

		@Override
		public void onDisconnected() {
			onNetworkLost();
		}
	};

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

	protected abstract void onNetworkAvailable();

	protected abstract void onNetworkLost();

	protected abstract void onHeadsetPlugged();

	protected abstract void onHeadsetUnplugged();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(logTag, "onCreate");
		/* 关闭休眠 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// activity must be set before the subclass hooks run, because the touch listener and
		// adjustVolume read it.
		this.activity = this;
		setupWindow();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		try {
			((BaseApplication) this.getApplication()).getActivityManager().pushActivity(this);
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
		// 获取配置文件
		config = AssetConfig.getInstance().getProperties();
		// bindViewListeners runs after the hooks because it attaches listeners only to views that
		// initViews assigned.
		initViews();
		initPlayer();
		initData();
		bindViewListeners();

		registerHeadPhone();
		registerConnectNet();
		
		// contentResolver is set last, so adjustBrightness depends on onCreate having finished.
		// autoBrightness records whether the system was in automatic mode at start, so that
		// onDestroy can restore it.
		contentResolver = activity.getContentResolver();
		autoBrightness = isAutoBrightness(contentResolver);

	}

	/* 初始化所有的事件监听器 */
	protected void bindViewListeners() {
		// Each listener only forwards to its abstract hook, and any view the subclass left null is
		// skipped.
		if (rotateButton != null) {
			rotateButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onRotateClicked();
				}
			});
		}
		if (volumeButton != null) {
			volumeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onVolumeClicked();
				}
			});
		}
		if (brightnessButton != null) {
			brightnessButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBrightnessClicked();
				}
			});
		}
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar bar) {
					onSeekStopped(bar);
				}

				@Override
				public void onStartTrackingTouch(SeekBar bar) {
					onSeekStarted(bar);
				}

				@Override
				public void onProgressChanged(SeekBar bar, int progress,
						boolean fromUser) {
					onSeekProgressChanged(bar, progress, fromUser);
				}
			});
		}
		if (playButton != null) {
			playButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onPlayClicked();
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

		// The activity itself receives the surface lifecycle callbacks, and gestures are read from
		// the surface view.
		if (surfaceView != null) {
			surfaceHolder = surfaceView.getHolder();
			surfaceView.setOnTouchListener(touchListener);
			surfaceHolder.addCallback(this);
		}
		
		if(topBar != null || bottomBar != null || sideBar != null && overlayController != null) {
			overlayController = new ViewSlideAnimator();
			overlayController.bindViews(topBar, bottomBar, sideBar);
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
		// The wake lock is acquired on resume and released on pause, so it is held only while the
		// activity is in the foreground.
		turnOffSleep();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
		turnOnSleep();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 注销耳机
		unRegisterHeadPhone();
		// 注销网络
		unRegisterConnectNet();
		// 打开屏幕休眠
		turnOnSleep();
		dismissDialog();
		// 恢复亮度自动调节
		if (autoBrightness == true) {
			setAutoBrightness(this);
		}

		// 移除电话监听器
		if (playbackListener != null) {
			playbackListener.setCallback(null);
			playbackListener = null;
		}
		// 注销方向控制器
		if (orientationController != null) {
			orientationController.unregister();
		}
		// 释放播放器
		if (player != null) {
			player.release();
			player.stop();
			player = null;
		}
		// 注销消息控制器
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		// The handler is nulled after its pending messages are cleared, so no delayed hide runs
		// after destroy.
		handler = null;
		player = null;
		telephonyManager = null;
		keyguardLock = null;
		headPhoneReceiver = null;
		try {
			((BaseApplication) this.getApplication()).getActivityManager().finishActivity(this);
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
		}
	}
	
	TiltSensorListener orientationController;
	
	/* 横竖屏切换 */
	TiltSensorListener.TiltCallback tiltCallback = new TiltSensorListener.TiltCallback() {

		@Override
		public void onTiltRight() {
			// Each tilt requests landscape or reverse landscape only when that differs from the
			// current request, which avoids repeated orientation requests.
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		@Override
		public void onTiltLeft() {
			if(getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				File file = new File("");
				try {
					file.getCanonicalPath();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	};
	protected View rotateButton;
	protected View volumeButton;
	protected View brightnessButton;
	protected SeekBar seekBar;
	protected View playButton;
	protected View pauseButton;
	protected ViewGroup sideBar;
	ContentResolver contentResolver;

	/* 注销耳机 */
	private void unRegisterHeadPhone() {
		this.unregisterReceiver(headPhoneReceiver);
		headPhoneReceiver.setCallback(null);
	}

	/* 注册耳机 */
	protected void registerHeadPhone() {
		// The callback is attached after registration, so headset plug broadcasts reach
		// onHeadsetPlugged or onHeadsetUnplugged through headPhoneListener.
		headPhoneReceiver = new HeadPhonePlugReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
		registerReceiver(headPhoneReceiver, intentFilter);
		headPhoneReceiver.setCallback(headPhoneListener);
	}

	/* 注销网络广播 */
	private void unRegisterConnectNet() {
		this.unregisterReceiver(connectNetReceiver);
	}

	/* 注册网络广播 */
	protected void registerConnectNet() {
		// Connectivity broadcasts reach onNetworkAvailable or onNetworkLost through
		// networkListener.
		connectNetReceiver = new ConnectNetReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectNetReceiver, intentFilter);
		connectNetReceiver.setCallback(networkListener);
	}

	/* 屏幕休眠打开 */
	private void turnOnSleep() {
		Logger.info("", "屏幕唤醒关闭");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	/* 屏幕休眠关闭 */
	private void turnOffSleep() {
		Logger.info("", "屏幕唤醒打开");
		// Any existing lock is released first, so repeated onResume calls do not stack locks.
		// ON_AFTER_RELEASE keeps the screen lit a little longer after release.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, getLocalClassName());
		wakeLock.acquire();
	}

	/** 关闭对话框 */
	protected void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	};

	/** 切换控制器 */
	protected void toggleControls() {
		if (controlsVisible) {
			hideControls();
		} else {
			showControls();
		}
	}

	/** 显示控制器 */
	protected void showControls() {
		// Does nothing without a player or when the controls are already visible. Otherwise it
		// shows the overlays and lock icon and restarts the 10 s auto-hide, removing any earlier
		// hide message first.
		if (player != null) {
			if (!controlsVisible) {
				controlsVisible = true;
				if (overlayController != null) {
					overlayController.showViews();
				}
				if(lockIcon != null) {
					lockIcon.setVisibility(View.VISIBLE);
				}
				handler.removeMessages(131072);
				handler.sendEmptyMessageDelayed(131072, 10000);
			}
		}
	}

	/** 隐藏控制器 */
	protected void hideControls() {
		// Controls hide only while the player is playing and not paused, so paused playback keeps
		// them on screen. The lock icon hides with them unless it is pinned.
		if (player != null && controlsVisible && player.isPlaying()
				&& !player.isPaused()) {
			controlsVisible = false;
			if (overlayController != null) {
				overlayController.hideViews();
			}

			if (!iconPinned) {
				if (lockIcon != null) {
					lockIcon.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * getValues gives the numeric codes 0 to 3, in declaration order.
	 */
	public enum TouchMode {

		None(0),

		VolumeTouch(1),

		BrightTouch(2),

		SpeedTouch(3);

		private int values;

		TouchMode(int values) {
			this.values = values;
		}

		public int getValues() {
			return values;
		}
	}

	/**
	 * The start volume is read once per gesture, on its first call, and each delta is applied to it rather
	 * than to the current volume. With a max of 15 and a start of 5, a delta of 0.4 gives 6 + 5 =
	 * 11, clamped to the range 0 to 15.
	 */
	public void adjustVolume(float delta) {
		// The AudioManager and the music stream's maximum are fetched on first use and cached
		// after that.
		if (audioManager == null) {
			audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		if (initialVolume == -1) {
			initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (initialVolume < 0)
				initialVolume = 0;
		}

		int newVolume = (int) (delta * maxVolume) + initialVolume;
		if (newVolume > maxVolume) {
			newVolume = maxVolume;
		} else if (newVolume < 0) {
			newVolume = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
		onVolumeChanged(newVolume, maxVolume);
	}

	protected boolean autoBrightness = false;

	/**
	 * Brightness is read from the system setting on each call (0 to 255, or 200 if unreadable) and
	 * the gesture's total delta is added. With 128 and a delta of 0.25, the result is 128/255 +
	 * 0.25 ≈ 0.752, clamped to 0.005..1.0, and onBrightnessChanged receives 11 of 15.
	 */
	public void adjustBrightness(float delta) {
		// If the system was automatic at start and still is, its mode is switched to manual before
		// the window override is applied; onDestroy switches it back.
		if (autoBrightness && isAutoBrightness(contentResolver)) {
			setManualBrightness(activity);
		}
		
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		try {
			screenBrightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("slide", "percent is " + delta + "____" + screenBrightness);
		attributes.screenBrightness = screenBrightness / 255.0f + delta;
		if (attributes.screenBrightness > 1.0f) {
			attributes.screenBrightness = 1.0f;
		}
		if (attributes.screenBrightness < 0.005f) {
			attributes.screenBrightness = 0.005f;
		}
		getWindow().setAttributes(attributes);
		onBrightnessChanged((int) (attributes.screenBrightness * 15), 15);
	}

	/**
	 * Writes the system-wide mode, not just this window's. Writing system settings requires the
	 * WRITE_SETTINGS permission.
	 */
	public static void setManualBrightness(Activity activity) {
		android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void setAutoBrightness(Activity activity) {
		android.provider.Settings.System.putInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}

	/**
	 * Returns false when the brightness mode setting cannot be found.
	 */
	public static boolean isAutoBrightness(ContentResolver contentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE) == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

}
