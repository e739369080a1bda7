/*
 * Hosts the video surface for the player controller and moves the player between window and
 * fullscreen states in response to rotation, back presses and multi-window changes. prepareMedia
 * builds a fresh render view inside a black container, and its surface callbacks attach the media
 * player and hold the screen on while the surface lives; release tears that view down again.
 * Aspect ratio and rotation reach only an existing render view, and the ratio is also written to
 * PlayerSettings so later render views reuse it. Window focus, phone call state and audio focus
 * each feed pause or play decisions through the shared windowFocused flag. statusCode is read here
 * and changed only through setPlayStatus.
 */
package com.obdera.dlplayer.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.api.PlayerControl;
import com.obdera.dlplayer.api.ReadyListener;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.PlayerLog;
import com.obdera.player.base.BufferState;
import com.obdera.player.view.RenderView;
import com.obdera.player.view.SurfaceRenderView;

public class BaseVideoPlayerViewController extends BasePlayerController {
    private static final String TAG = "BaseVideoPlayerViewController";

    /** (用户)是否锁定屏幕旋转 */
    public boolean orientationLocked = false;
    /** 播放器触屏控制锁定 */
    protected boolean touchLocked = false;
    /** 窗口获得焦点 */
    protected boolean windowFocused = true;

    protected RenderView renderView;
    /**
     * Holds at most the current render view, because removeRenderView clears all of its children
     * before a new one is added.
     */
    private FrameLayout renderContainer;

    public BaseVideoPlayerViewController(Context context) {
        super(context);
        initView(context);
    }

    public BaseVideoPlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseVideoPlayerViewController(Context context, AttributeSet attrs,
                                         int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Optional; receives onInfo events and a final onReleased call, and every call site checks it
     * for null.
     */
    protected PlayerControl.PlayerEventListener videoStateListener;

    public void setIVideoStateListener(PlayerControl.PlayerEventListener videoStateListener) {
        this.videoStateListener = videoStateListener;
    }

    /**
     * Called on a back press that does not leave fullscreen; when it is null the activity is
     * finished instead.
     */
    private ReadyListener phoneButtonListener;

    /**
     * 监听手机按钮事件
     *
     * @param readyListener
     */
    public void setPhoneButtonListener(ReadyListener readyListener) {
        this.phoneButtonListener = readyListener;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // The same resume and stopAudioService pair runs again in playItem, so it happens on setup
        // and on every new item.
        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(context);

        renderContainer = new FrameLayout(context);
        renderContainer.setBackgroundColor(Color.BLACK);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The black container fills mediaView, and mediaView fills this controller, so the video
        // area covers the whole view.
        mediaView.addView(renderContainer, params);

        addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void playItem(PlayerItem item, int rePlayCount) {
        super.playItem(item, rePlayCount);

        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(getContext());

        // If no render view exists yet, setAspectRatio only logs and returns; addRenderView
        // applies the saved ratio again once the view is created.
        setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
    }

    /**
     * 多窗口的业务逻辑处理
     *
     * @param isMultiWinowsShow
     */
    public void setMultiWidowShow(boolean isMultiWinowsShow) {
        // Leaving multi-window restores the saved aspect ratio, and re-requests landscape when the
        // player was fullscreen.
        if (!isMultiWinowsShow) {
            /** 切换多窗口后，恢复播放器状态（11：全屏状态） */
            if (statusCode == 11) {
                // Because auto is false, this only takes effect when system auto-rotate is on;
                // enterWindowFullscreen then only logs, since statusCode is already 11.
                switchWindowMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, false);
            }
            setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
        } else {
            // In multi-window mode the aspect ratio is forced to 2 on the render view only; the
            // saved setting is kept.
            PlayerUtil.dimForMultiWindow(getContext());
            if (renderView != null) {
                renderView.setAspectRatio(2);
            }
        }
    }

    /**
     * Removes any previous render view first, so only one surface and one callback are ever bound
     * to the player.
     */
    private void addRenderView(final Context context) {
        PlayerLog.debug(TAG, "addRenderView");
        removeRenderView();

        renderView = playerCore.createRenderView(context, true);
        renderView.setRenderCallback(new RenderView.RenderCallback() {

            @Override
            public void onSurfaceCreated(RenderView renderView, int width,
                                         int height) {
                if (renderView instanceof SurfaceRenderView) {
                    // Only the SurfaceHolder-based view gets an explicit RGBA_8888 pixel format.
                    renderView.getSurfaceHolder().setFormat(PixelFormat.RGBA_8888);
                }
                // If the media player does not exist yet, the surface stays unbound and nothing
                // here binds it later.
                if (mediaPlayer != null) {
                    renderView.setSurface(mediaPlayer);
                }

                PlayerUtil.setKeepScreenOn(context, true);
            }

            @Override
            public void onSurfaceDestroyed(RenderView renderView) {
                // Only a SurfaceRenderView has its display detached, but keep-screen-on is cleared
                // for every render view type.
                if (renderView instanceof SurfaceRenderView && mediaPlayer != null) {
                    mediaPlayer.setDisplay((SurfaceHolder) null);
                }
                PlayerUtil.setKeepScreenOn(context, false);
            }

            @Override
            public void onSurfaceChanged(RenderView renderView, int format,
                                         int width, int height) {
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        renderContainer.addView(renderView.getView(), lp);

        // Now that renderView exists, the ratio stored in PlayerSettings is applied and stored
        // again.
        setAspectRatio(PlayerSettings.getInstance().getAspectRatio());
    }

    private void removeRenderView() {
        PlayerLog.debug(TAG, "removeRenderView");
        // Views are detached from the container before the callback is dropped and the surface
        // released.
        renderContainer.removeAllViews();

        if (renderView != null) {
            renderView.removeRenderCallback();// 清除播放器绑定的对象
            renderView.releaseSurface();// 清理掉surfaceHolder的操作
            renderView = null;
        }
    }

    @Override
    public void prepareMedia() {
        super.prepareMedia();
        // With no item or no player, no render view is created, so later aspect ratio, rotation
        // and size calls only log or do nothing.
        if (currentItem == null || mediaPlayer == null) {
            return;
        }
        addRenderView(getContext());
    }

    @Override
    public void onPrepared(BufferState state) {
        super.onPrepared(state);

        /** 窗口没有获得焦点时暂停 */
        if (!windowFocused) {
            // Keeps a player that became ready while the window was in the background from
            // starting on its own.
            pause();
        }
    }

    @Override
    public void onInfo(BufferState state, int what, int extra) {
        super.onInfo(state, what, extra);

        if (videoStateListener != null)
            videoStateListener.onInfo(what, extra);
    }

    @Override
    public void release() {
        super.release();

        // Runs after the base release, so the surface is torn down after the player is released.
        removeRenderView();

        if (videoStateListener != null)
            videoStateListener.onReleased();
    }

    public void enterWindowFullscreen() {
        PlayerLog.debug(TAG, "enterWindowFullscreen");
        // 10：窗口状态，11：全屏状态
        if (statusCode == 10) {
            setPlayStatus(playStatus, 11);
        } else {
            PlayerLog.warn(TAG, "enterWindowFullscreen no need do fullscreen!");
        }
    }

    public void quitWindowFullscreen() {
        PlayerLog.debug(TAG, "quitWindowFullscreen");
        // 10：窗口状态
        if (statusCode != 10) {
            setPlayStatus(playStatus, 10);
        } else {
            PlayerLog.warn(TAG, "quitWindowFullscreen no need quit fullscreen!");
        }
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();

        if (!touchLocked) {
            // With orientationLocked false and statusCode 11, passing auto true makes
            // switchWindowMode turn the LANDSCAPE argument into PORTRAIT and leave fullscreen.
            if (statusCode == 11 && !orientationLocked) {
                switchWindowMode(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, true);
            } else if (phoneButtonListener != null) {
                phoneButtonListener.onReady();
            } else {
                PlayerUtil.getActivity(getContext()).finish();
            }
        }
    }

    /**
     * 屏幕旋转时切换全屏和窗口状态</br>
     * ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAP
     *
     * @param screenOrientation
     * @param auto 是否主动切换（不受系统自动旋转设置限制）
     */
    protected void switchWindowMode(int screenOrientation, boolean auto) {
        PlayerLog.debug(TAG, "switchWindowMode");

        // The lock is checked before the auto-rotate setting, so it blocks even explicit (auto)
        // switches.
        if (touchLocked) {
            PlayerLog.debug(TAG, "switchWindowMode !isReadyTouch() or lockscreen~");
            return;

            /** 系统自动传SENSOR进来，代表系统自动旋转，此时‘重力感应’不为选中状态，就不要处理这个事件了 */
        } else if (!PlayerUtil.isAutoRotateOn(getContext()) & !auto) {
            PlayerLog.debug(TAG, "switchWindowMode !isAutoRotateOn()");
            return;
        }
        // For an explicit switch the incoming orientation is replaced: not fullscreen gives
        // LANDSCAPE, fullscreen and unlocked gives PORTRAIT, and fullscreen and locked keeps the
        // value passed in.
        if (auto) {
            // 如果当前是全屏，切换成小屏，反之切换成全屏
            if (statusCode != 11) {
                PlayerLog.debug(TAG, "SCREEN_ORIENTATION_SENSOR_LANDSCAPE");
                screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                PlayerLog.debug(TAG, "SCREEN_ORIENTATION_PORTRAIT");
                if (!this.orientationLocked) {
                    screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
            }
        }

        // A portrait request while orientationLocked is true matches no branch, so the activity
        // orientation and status stay unchanged.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && !orientationLocked) {
            PlayerUtil.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitWindowFullscreen();
        } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            PlayerUtil.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            enterWindowFullscreen();
        } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {

        } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            PlayerUtil.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterWindowFullscreen();
        } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            // Sensor landscape is requested as plain landscape, fixing the orientation rather than
            // following the sensor.
            PlayerUtil.getActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            enterWindowFullscreen();
        }
    }

    public void setAspectRatio(int aspectRatio) {
        // No render view means the ratio is not saved to PlayerSettings either, so the call is
        // fully ignored.
        if (renderView == null) {
            PlayerLog.warn(TAG, "setAspectRatio iRenderView is null, return !");
            return;
        }
        PlayerLog.debug(TAG, "setAspectRatio aspectRatio: " + aspectRatio);

        // The setting is stored before it is applied, so the next render view created by
        // addRenderView uses this ratio.
        PlayerSettings.getInstance().setAspectRatio(aspectRatio);
        renderView.setAspectRatio(aspectRatio);
    }

    /**
     * 设置视频旋转的角度
     *
     * @param degree
     */
    public void setVideoRotation(int degree) {
        if (renderView == null) {
            PlayerLog.warn(TAG, "setVideoRotation iRenderView is null, return !");
            return;
        }
        // Unlike the aspect ratio, the rotation is not stored and must be set again after a new
        // render view is created.
        renderView.setVideoRotation(degree);
    }

    @Override
    public void onVideoSizeChanged(BufferState state, int width, int height) {
        super.onVideoSizeChanged(state, width, height);

        // The size is forwarded so the render view can lay out the video; with no render view it
        // is only logged.
        if (renderView != null) {
            renderView.setVideoSize(width, height);
        }
        PlayerLog.debug(TAG, "onVideoSizeChanged size: " + width + "," + height);
    }

    @Override
    public void onBufferingUpdate(BufferState state, float speed) {
        super.onBufferingUpdate(state, speed);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

        // The rotation goes through with auto false, so it obeys touchLocked, the system
        // auto-rotate setting and orientationLocked.
        switchWindowMode(orientation, false);
    }

    @Override
    public void onCallState(int callState) {
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE:
                // When a call ends, playback may resume, but only according to the current window
                // focus; other call states, such as an active call, are ignored.
                autoPlayByBack(windowFocused);
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // 响铃
                pause();
                break;
        }
    }

    @Override
    public void onFocusChanged(int focusChange) {
        PlayerLog.debug(TAG, "onAudioFocusChange: " + focusChange);

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: // 获得焦点
                // Playback resumes on regained audio focus only if the window is focused and the
                // user did not pause by hand; focus changes other than GAIN and LOSS are ignored.
                if (windowFocused && !manualPause) {
                    play();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS: // 失去焦点
                pause();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is stored before autoPlayByBack runs, so onPrepared and onCallState see the new
        // focus state.
        windowFocused = hasFocus;

        autoPlayByBack(hasFocus);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        super.onSaveInstanceState();

        // 如果是播放状态，就暂停
        if (isPlaying()) {
            // A playing video is paused whenever the view saves its state, and the state from the
            // second base call is returned.
            pause();
        }
        return super.onSaveInstanceState();
    }

}
