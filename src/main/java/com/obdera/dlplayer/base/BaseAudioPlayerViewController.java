/*
 * Extends the base player controller for audio playback and mirrors its events to three places: a
 * media notification, a floating view, and an optional AudioCallback that may be a remote binder.
 * setService must run before playback starts, because the notification calls use the service and
 * the floating view is created there. Each callback call is wrapped so that a RemoteException is
 * printed and not passed on, and playback continues. Buffering info events are turned into
 * onFocusChanged calls, which drive both the callback's visibility and the floating view's loading
 * state.
 */
package com.obdera.dlplayer.base;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdera.dlplayer.AudioCallback;
import com.obdera.dlplayer.PlayerSettings;
import com.obdera.dlplayer.base.audio.BaseAudioService;
import com.obdera.dlplayer.base.audio.NotificationHelper;
import com.obdera.dlplayer.base.audio.dialog.AudioFloatView;
import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.dlplayer.util.PlayerUtil;
import com.obdera.player.base.BufferState;

import java.lang.ref.WeakReference;

public class BaseAudioPlayerViewController<T extends BaseAudioService> extends BasePlayerController {

    /**
     * Null until setService runs; every use checks for null, so calls made before then do nothing
     * to the float view.
     */
    protected AudioFloatView floatView;
    private T service;
    private AudioCallback callback;

    public BaseAudioPlayerViewController(Context context) {
        super(context);
        initView(context);
    }

    public void setService(T service) {
        this.service = new WeakReference<>(service).get();
        // The notification helper is initialized with the service before the float view is
        // created, and later notification calls rely on this.
        NotificationHelper.getInstance().init(service);
        floatView = new AudioFloatView(service);
    }

    public BaseAudioPlayerViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseAudioPlayerViewController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void showFloatView() {
        if (floatView != null) {
            floatView.show();
        }
    }

    public void hideFloatView() {
        if (floatView != null) {
            floatView.hide();
        }
    }

    public AudioCallback getCallback() {
        return callback;
    }

    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The media view from the base class fills the whole frame; every constructor calls
        // initView, so this happens once per instance.
        addView(mediaView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void play() {
        super.play();
        // Runs after the base class has handled playback, so the notification shows whatever
        // getPlayerItem returns at that point.
        NotificationHelper.getInstance().showNotification(service, getPlayerItem());
    }

    @Override
    public void playNext() {
        super.playNext();
        NotificationHelper.getInstance().showNotification(service, getPlayerItem());
    }

    @Override
    public void playPrevious() {
        super.playPrevious();
        NotificationHelper.getInstance().showNotification(service, getPlayerItem());
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
        // Also finishes the Activity found from this view's context.
        PlayerUtil.getActivity(getContext()).finish();
    }

    @Override
    public void playItem(PlayerItem item, int pos) {
        super.playItem(item, pos);
        // The callback is optional; a remote failure is printed and does not stop the item from
        // playing.
        try {
            if (callback != null) {
                callback.onPlaybackStart();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (floatView != null) {
            // Clears the float view's loading indicator once the item has been handed to the base
            // player.
            floatView.setLoading(false);
        }
    }

    @Override
    protected void setPlayStatus(int type, int status) {
        super.setPlayStatus(type, status);
        if (floatView != null) {
            floatView.updatePlayState(type, status);
        }
        try {
            // 更新进度
            if (callback != null) {
                callback.onProgressChanged(type, statusCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        try {
            // 是否更新可视化
            if (type == 1 && callback != null) {
                callback.onVisibilityChanged(true);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBufferingUpdate(BufferState state, float speed) {
        super.onBufferingUpdate(state, speed);
        try {
            if (callback != null) {
                // Forwards the buffering speed reported by the player to the callback.
                callback.onSpeedChanged(speed);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChanged(boolean show) {
        super.onFocusChanged(show);
        try {
            if (callback != null) {
                callback.onVisibilityChanged(show);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The floating loading indicator follows the focus state only while isLimited returns
        // false.
        if (floatView != null && !isLimited()) {
            floatView.setLoading(show);
        }
    }

    public void notifyTitleChanged(String title) {
        try {
            if (callback != null) {
                callback.onTitleChanged(title);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkLimit() {
        // Returns what the callback reports, whatever the base check returned; with no callback,
        // or on a RemoteException, the answer is false.
        super.checkLimit();
        try {
            if (callback != null) {
                return callback.isFloatingAllowed();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void pause() {
        super.pause();
        // Refreshes the existing notification rather than showing a new one, then tells the
        // callback that playback stopped.
        NotificationHelper.getInstance().updateNotification(service, getPlayerItem());
        try {
            if (callback != null) {
                callback.onPlaybackStop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpeed(float speed) {
        super.setSpeed(speed);
        // Saves the speed so that PlayerSettings.getSpeed returns it later.
        PlayerSettings.getInstance().setSpeed(speed);
    }

    @Override
    public void onInfo(BufferState state, int what, int extra) {
        super.onInfo(state, what, extra);
        switch (what) {
            // Buffering start maps to onFocusChanged(true) and buffering end to
            // onFocusChanged(false); other info codes reach only the base class.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                onFocusChanged(true);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                onFocusChanged(false);
                break;
        }
    }

}
