/*
 * Base for a full-screen video player screen: onCreate runs the subclass hooks initPlayerState,
 * initViews, initData and initFlags, then bindControls wires whichever buttons, seek bar, surface
 * and panels those hooks assigned, so views must be set before bindControls runs. Touches on the
 * surface become volume, brightness or seek-speed gestures, and a tap toggles the control panels,
 * which a handler message hides after ten seconds while playback runs. Headset, network and
 * surface events are forwarded to abstract callbacks. A screen wake lock is held from onResume to
 * onPause, and onDestroy unregisters receivers, restores automatic brightness and releases the
 * player.
 */
package com.obdera.accmobile.scan.player;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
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
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseplayer.BasePlayer;
import com.obdera.baseplayer.animation.ViewSlideAnimator;
import com.obdera.baseplayer.listener.ConnectNetReceiver;
import com.obdera.baseplayer.listener.HeadPhonePlugReceiver;
import com.obdera.baseplayer.listener.HeadPhoneListener;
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

	/**
	 * Writes 0 to the system brightness mode, which isAutoBrightness reads as manual.
	 */
	public static void setManualBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				"screen_brightness_mode", 0);
	}

	/**
	 * Returns true only when the brightness mode setting equals 1 (automatic); if the setting is
	 * absent the exception is printed and false is returned.
	 */
	public static boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					"screen_brightness_mode") == 1 ? true : false;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	public static void setAutoBrightness(Activity activity) {
		Settings.System.putInt(activity.getContentResolver(),
				"screen_brightness_mode", 1);
	}

	/**
	 * Names the gesture the current touch is driving; the touch listener sets it and passes it to
	 * onTouchEnd on release.
	 */
	public enum TouchMode {
		None(0), VolumeTouch(1), BrightTouch(2), SpeedTouch(3);
		private int value = 0;

		TouchMode(int value) {
			this.value = value;
		}

		public int getValues() {
			return value;
		}

	}

	protected View backButton;
	protected View pauseButton;
	protected View nextButton;
	protected SeekBar seekBar;
	protected View lockButton;
	protected View shareButton;
	protected TextView timeText;
	protected SurfaceView surfaceView;
	protected BasePlayer player;
	protected boolean enabled = true;// 是否可用
	/**
	 * Flipped only by toggleControls and hideControls; the delayed hide message relies on it to
	 * know whether there is anything to hide.
	 */
	protected boolean controlsVisible = true;// 控制栏是否可见
	/**
	 * Once a swipe commits to one axis, these flags keep the other axis from taking over until
	 * ACTION_UP clears both.
	 */
	protected boolean horizontalSwiping = false;// 水平方向滑动
	protected boolean verticalSwiping = false;// 垂直方向滑动

	protected ViewGroup container;
	protected View topBar;
	protected LinearLayout leftPanel, centerPanel, rightPanel;
	protected ViewSlideAnimator mediaController;
	protected ImageView lockIcon;
	protected int maxVolume;
	protected AudioManager audioManager;
	protected Dialog dialog;
	protected Properties properties;
	protected SurfaceHolder surfaceHolder;
	protected Activity activity;
	/**
	 * -1 means the volume at swipe start has not been read yet; ACTION_DOWN resets it and
	 * adjustVolume fills it on the first move.
	 */
	protected int originalVolume = -1;
	protected float originalBrightness = -1.0f;
	ContentResolver contentResolver;
	/**
	 * Set in onCreate from the system mode; when true, adjustBrightness switches the system to
	 * manual and onDestroy switches it back to automatic.
	 */
	protected boolean autoBrightness = false;
	protected float touchDownX = 0;
	protected float touchDownY = 0;
	protected boolean volumeGestureEnabled = true;
	protected boolean brightnessGestureEnabled = true;
	protected boolean speedGestureEnabled = true;
	protected boolean autoPause = true;// 是否自动暂停
	protected boolean autoResume = true;// 是否自动恢复播放
	protected int playbackSpeed = 1;

	protected HeadPhonePlugReceiver headsetReceiver;

	private PhoneCallListener screenListener;
	protected PowerManager.WakeLock wakeLock;
	protected KeyguardManager.KeyguardLock keyguardLock;
	protected TelephonyManager telephonyManager;
	protected ConnectNetReceiver netReceiver;

	private String tag = "BasePlayerActivity";
	/**
	 * While true, the touch listener skips all gestures and only toggles lockIcon on release, so
	 * lockIcon must be assigned whenever this can be set.
	 */
	protected boolean touchLocked = false;
	protected boolean screenLocked = false;// 是否已锁屏
	private TouchMode touchMode;
	TiltSensorListener orientationListener;

	protected abstract void onVolumeChanged(int currVolume, int maxVolume);

	protected abstract void onSurfaceReady(SurfaceHolder holder);

	/**
	 * 调整屏幕大小
	 */
	protected abstract void onSurfaceResized(SurfaceHolder holder, int format,
			int width, int height);

	protected abstract void onSeekStop(SeekBar seekBar);

	protected abstract void onSeekProgress(SeekBar seekBar, int progress,
			boolean fromUser);

	protected abstract void onTouchEnd(TouchMode mode);

	public void setTouchLocked(boolean touchLocked) {
		this.touchLocked = touchLocked;
	}

	public boolean isTouchLocked() {
		return touchLocked;
	}

	/**
	 * The callback is attached outside the try, so the receiver gets headsetListener even if
	 * registration throws; that listener forwards resumePlay to onHeadsetPlugged and pausePlay to
	 * onHeadsetUnplugged.
	 */
	protected void registerHeadsetReceiver() {
		headsetReceiver = new HeadPhonePlugReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		try {
			registerReceiver(headsetReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		headsetReceiver.setCallback(headsetListener);
	}

	/**
	 * Sets this window's brightness to the system brightness (0 to 255, default 200 when unset)
	 * scaled to 0..1 plus percent, clamped to 0.005..1. For example, a stored 128 and percent 0.25
	 * give 0.25 + 0.502 = 0.752, reported as 11 of 15. The base is reread on every call, so
	 * percent is the whole offset since the swipe began, not an increment.
	 */
	public void adjustBrightness(float percent) {
		// Only when the system was automatic at creation and still is does it get switched to
		// manual before the window value is applied.
		if (autoBrightness) {
			if (isAutoBrightness(contentResolver)) {
				setManualBrightness(activity);
			}
		}
		WindowManager.LayoutParams params = getWindow().getAttributes();
		try {
			originalBrightness = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.d("slide", "percent is " + percent + "____" + originalBrightness);
		params.screenBrightness = percent + originalBrightness / 255.0f;
		if (params.screenBrightness > 1.0f) {
			params.screenBrightness = 1.0f;
		}
		// Keeps a small positive floor rather than letting the window brightness reach zero.
		if (params.screenBrightness < 0.005f) {
			params.screenBrightness = 0.005f;
		}
		getWindow().setAttributes(params);
		// Reported to the subclass on a 0..15 scale, truncated.
		onBrightnessChanged((int) (params.screenBrightness * 15), 15);
	}

	protected abstract void onBrightnessChanged(int currBright, int maxBright);

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info(tag, "surfaceDestroyed..........");
		onSurfaceDestroyed(holder);
	}

	protected abstract void onSurfaceDestroyed(SurfaceHolder holder);

	protected abstract void onSeekStart(SeekBar seekBar);

	/**
	 * Unlike the headset receiver, the network callback is attached only when registration
	 * succeeds.
	 */
	protected void registerNetReceiver() {
		netReceiver = new ConnectNetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		try {
			registerReceiver(netReceiver, filter);
			netReceiver.setCallback(netListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract void onSpeedAdjust(float percent);

	/**
	 * Attaches listeners only to controls that initViews assigned, skipping nulls; each click goes
	 * first to ViewClickTracker and then to the matching abstract handler.
	 */
	protected void bindControls() {
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					onBackClick();
				}
			});
		}
		if (pauseButton != null) {
			pauseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					onPauseClick();
				}
			});
		}
		if (nextButton != null) {
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					onNextClick();
				}
			});
		}
		if (seekBar != null) {
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// 滑动改变播放进度
					onSeekProgress(seekBar, progress, fromUser);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					// 开始滑动
					onSeekStart(seekBar);
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// Of the seek bar events, only stop-tracking is reported to ViewClickTracker;
					// progress and start go straight to the subclass.
					ViewClickTracker.onStopTrackingTouch(this, seekBar);
					// 滑动改变播放进度
					onSeekStop(seekBar);
				}
			});
		}

		if (lockButton != null) {
			lockButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					onLockClick();
				}
			});
		}
		if (shareButton != null) {
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewClickTracker.onClick(v);
					onShareClick();
				}
			});
		}
		if (surfaceView != null) {
			surfaceHolder = surfaceView.getHolder();
			surfaceView.setOnTouchListener(touchListener);
			// Registering this activity routes surfaceCreated, surfaceChanged and surfaceDestroyed
			// to onSurfaceReady, onSurfaceResized and onSurfaceDestroyed.
			surfaceHolder.addCallback(this);
		}
		// With no panel at all, mediaController stays null, and the show and hide code checks for
		// that.
		if (leftPanel != null || centerPanel != null || rightPanel != null) {
			mediaController = new ViewSlideAnimator();
			mediaController.bindViews(leftPanel, centerPanel, rightPanel);
		}

	}

	/**
	 * The field is kept after dismissal, so later calls act on the same dialog again.
	 */
	protected void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog.cancel();
		}
	}

	/**
	 * Message 131072 hides the controls. Every place that sends it removes any pending copy first,
	 * so only the latest ten-second timer fires. Other codes, such as 131076 from the touch
	 * listener, get only the default handling.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// 131072: 隐藏控制栏
			if (msg.what == 131072) {
				hideControls();
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * Showing schedules an auto-hide in ten seconds; hiding removes the pending message first so
	 * it cannot fire on already hidden controls.
	 */
	protected void toggleControls() {
		if (!controlsVisible) {
			controlsVisible = true;
			if (mediaController != null) {
				mediaController.showViews();
			}
			handler.removeMessages(131072);
			handler.sendEmptyMessageDelayed(131072, 10 * 1000);
		} else {
			handler.removeMessages(131072);
			hideControls();
		}
	}

	/**
	 * Controls hide only while the player is playing and not paused; otherwise the same message is
	 * rescheduled, so paused playback keeps them visible and rechecks every ten seconds. With no
	 * player, nothing happens and no retry is scheduled.
	 */
	protected void hideControls() {
		if (controlsVisible) {
			if (player == null) {
				return;
			}

			if (player.isPlaying() && !player.isPaused()) {
				controlsVisible = false;
				if (mediaController != null) {
					mediaController.hideViews();
				}
			} else {
				handler.removeMessages(131072);
				handler.sendEmptyMessageDelayed(131072, 10 * 1000);
			}
		}
	}

	protected abstract void onNetConnected();

	protected abstract void onNetDisconnected();

	protected abstract void initData();

	protected abstract void initFlags();

	protected abstract void initViews();

	protected abstract void initPlayerState();

	protected abstract void onBackClick();

	protected abstract void onPauseClick();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Logger.info(tag, newConfig.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(tag, "onCreate");
		activity = this;
		// Runs before the properties are loaded, so this hook cannot use them.
		initPlayerState();
		try {
			((BaseApplication) getApplication()).getActivityManager().pushActivity(this);
		} catch (Exception e) {
			Logger.error(tag, e.getMessage());
		}

		// Loaded before initViews and initData so those hooks can read the asset properties.
		properties = AssetConfig.getInstance().getProperties();
		initViews();
		initData();
		initFlags();
		// Must follow initViews, since it wires only views that are already assigned.
		bindControls();
		registerHeadsetReceiver();
		registerNetReceiver();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		contentResolver = activity.getContentResolver();
		// The mode seen here decides whether onDestroy restores automatic brightness.
		autoBrightness = isAutoBrightness(contentResolver);

	}

	protected abstract void onHeadsetPlugged();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterHeadsetReceiver dereferences headsetReceiver, so it has to run before the
		// field is cleared below.
		unregisterHeadsetReceiver();
		unregisterNetReceiver();
		releaseWakeLock();
		dismissDialog();
		telephonyManager = null;
		keyguardLock = null;
		headsetReceiver = null;
		if (autoBrightness) {
			setAutoBrightness(activity);
		}
		if (screenListener != null) {
			screenListener.setCallback(null);
			screenListener = null;
		}

		if (orientationListener != null) {
			orientationListener.unregister();
		}

		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissDialog();
		// The wake lock is held only while the activity is in the foreground; onResume acquires a
		// fresh one.
		releaseWakeLock();
	}

	@Override
	protected void onResume() {
		super.onResume();
		acquireWakeLock();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.info(tag, "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected abstract void onNextClick();

	protected abstract void onLockClick();

	protected abstract void onShareClick();

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.info(tag, "surfaceChanged..........");
		onSurfaceResized(holder, format, width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.info(tag, "surfaceCreated..........");
		onSurfaceReady(holder);
	}

	private HeadPhoneListener headsetListener = new HeadPhoneListener() {

		@Override
		public void resumePlay() {
			onHeadsetPlugged();
		}

		@Override
		public void pausePlay() {
			onHeadsetUnplugged();
		}
	};

	protected abstract void onHeadsetUnplugged();

	/**
	 * Handles surface touches. A vertical drag over 20 px changes brightness when it starts in the
	 * left half and volume in the right half. A horizontal drag over 20 px that starts in the
	 * upper two thirds changes speed. Whichever axis commits first blocks the other until release.
	 * Amounts are fractions of the display size: a 300 px upward drag on a 1200 px tall display
	 * gives 0.25. Every event is consumed.
	 */
	public View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			if (!isTouchLocked()) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:
					touchDownX = motionEvent.getX();
					touchDownY = motionEvent.getY();
					// A new press resets the mode and the cached starting volume; the swipe flags
					// are cleared on ACTION_UP instead.
					touchMode = TouchMode.None;
					originalVolume = -1;
					break;
				case MotionEvent.ACTION_MOVE:
					float slidedX = motionEvent.getX() - touchDownX;
					float slidedY = touchDownY - motionEvent.getY();

					// 判断手势移动方向
					if (Math.abs(slidedX) > Math.abs(slidedY)) {
						// 水平左右滑动
						if (!(Math.abs(touchDownY) < (double) height * 2 / 3)) {
							return true;
						}

						// Reached only for presses above the lower third of the display. A 540 px
						// drag to the right on a 1080 px wide display passes 0.5, and a leftward
						// drag passes a negative value.
						if (!verticalSwiping && Math.abs(slidedX) > 20) {
							horizontalSwiping = true;
							if (speedGestureEnabled) {
								touchMode = TouchMode.SpeedTouch;
								onSpeedAdjust(slidedX / width);
							}
						}
					} else if (Math.abs(slidedX) < Math.abs(slidedY)) {
						// 垂直方向上滑动
						// 当快进的速度改变时候，也不能触发声音和屏幕亮度改变

						if (horizontalSwiping || Math.abs(slidedY) <= 20) {
							return true;
						}

						// The drag is vertical and longer than 20 px with no horizontal swipe
						// active; committing here blocks horizontal handling for the rest of this
						// touch.
						verticalSwiping = true;
						if (touchDownX < width / 2) {
							// 起始点在左边
							// 屏幕亮度调节
							if (brightnessGestureEnabled) {
								touchMode = TouchMode.BrightTouch;
								adjustBrightness(slidedY / height);
							}

						} else {
							// 起始点在右边
							// 音量调节
							if (volumeGestureEnabled) {
								touchMode = TouchMode.VolumeTouch;
								adjustVolume(slidedY / height);
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:

					// A release within 5 px of the press on both axes counts as a tap and toggles
					// the controls; onTouchEnd still runs, with None unless an earlier move had
					// already chosen a gesture.
					if (Math.abs(touchDownX - motionEvent.getX()) < 5.0f
							&& Math.abs(touchDownY - motionEvent.getY()) < 5.0f) {
						horizontalSwiping = false;
						toggleControls();
					}
					onTouchEnd(touchMode);
					horizontalSwiping = false;
					verticalSwiping = false;
					break;
				}
			} else {
				// While locked, each release toggles lockIcon; showing it also schedules message
				// 131076 ten seconds later, replacing any pending one.
				if (isTouchLocked()
						&& motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// 131076: 隐藏锁屏图标
					if (lockIcon.getVisibility() == View.VISIBLE) {
						lockIcon.setVisibility(View.GONE);
						handler.removeMessages(131076);
					} else {
						lockIcon.setVisibility(View.VISIBLE);
						handler.removeMessages(131076);
						handler.sendEmptyMessageDelayed(131076, 10 * 1000);
					}
				}
			}
			return true;
		}

	};

	/**
	 * Sets the music stream to the volume at swipe start plus percent of the maximum, truncated
	 * and clamped to 0..max. With max 15, start 6 and percent 0.25, 3.75 becomes 3 and the volume
	 * becomes 9. The audio service and the maximum are fetched lazily on first use.
	 */
	public void adjustVolume(float percent) {
		if (audioManager == null) {
			audioManager = (AudioManager) activity
					.getSystemService(Context.AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}

		// The starting volume is read once per swipe, on its first move.
		if (originalVolume == -1) {
			originalVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (originalVolume < 0) {
				originalVolume = 0;
			}
		}

		int v = (int) (maxVolume * percent);
		int currVolume = (v + originalVolume);
		if (currVolume > maxVolume) {
			currVolume = maxVolume;
		} else if (currVolume < 0) {
			currVolume = 0;
		}
		// Flags 0 means the system volume panel is not shown; the subclass shows the change
		// through onVolumeChanged.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume,
				0);

		onVolumeChanged(currVolume, maxVolume);
	}

	/**
	 * Tilting right requests landscape and tilting left requests reverse landscape; the request is
	 * skipped when that orientation is already requested.
	 */
	TiltSensorListener.TiltCallback orientationCallback = new TiltSensorListener.TiltCallback() {

		@Override
		public void onTiltRight() {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		@Override
		public void onTiltLeft() {

			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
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

	private NetworkListener netListener = new NetworkListener() {

		@Override
		public void onConnected() {
			onNetConnected();
		}

		@Override
		public void onDisconnected() {
			onNetDisconnected();
		}
	};

	private void unregisterNetReceiver() {
		try {
			unregisterReceiver(netReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregister failures, such as for a receiver that never registered, are printed and ignored
	 * before the callback is detached.
	 */
	private void unregisterHeadsetReceiver() {
		try {
			unregisterReceiver(headsetReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		headsetReceiver.setCallback(null);
	}

	/**
	 * Any previous lock is released before a new bright-screen lock is created and acquired, so
	 * repeated onResume calls do not stack locks.
	 */
	private void acquireWakeLock() {
		Logger.info("", "屏幕唤醒打开");
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
				getLocalClassName());// 高屏启限亮度启动
		wakeLock.acquire();
	}

	/**
	 * Clearing the field makes the second call, from onPause and then onDestroy, do nothing.
	 */
	private void releaseWakeLock() {
		Logger.info("", "屏幕唤醒关闭");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
