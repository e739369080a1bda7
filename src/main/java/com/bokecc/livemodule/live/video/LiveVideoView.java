/*
 * Holds a full-size SurfaceView with a centred ProgressBar on top, and drives playback through the
 * DWLive singleton. Attaching to a window starts playback at once if the surface is usable.
 * Otherwise a one-shot callback waits for surfaceCreated. pause, stopPlayback and release all stop
 * DWLive; release also removes both child views.
 */
package com.bokecc.livemodule.live.video;

import android.content.Context;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bokecc.sdk.mobile.live.DWLive;

/**
 * 直播视频：画面和加载圈，挂到窗口上即开始播放
 */
public class LiveVideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    private final ProgressBar loadingView;

    public LiveVideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        // It is added first, so it is drawn under the loading spinner.
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A holder that has no surface at all (the test host's) gives none to wait for.
        Surface surface = surfaceView.getHolder().getSurface();
        // A valid surface already exists, so playback starts without waiting for the callback.
        if (surface == null || surface.isValid()) {
            resume();
            return;
        }
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The callback removes itself on first creation, so later surface recreations do
                // not start playback again through it.
                holder.removeCallback(this);
                resume();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void resume() {
        // The surface is read at call time, so playback always uses the holder's current surface.
        DWLive.getInstance().start(surfaceView.getHolder().getSurface());
    }

    public void pause() {
        DWLive.getInstance().stop();
    }

    public void stopPlayback() {
        DWLive.getInstance().stop();
    }

    public void release() {
        DWLive.getInstance().stop();
        // After this the surface and spinner are no longer children, so later setLoadingVisible
        // calls show nothing.
        removeAllViews();
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideLoading() {
        setLoadingVisible(false);
    }
}
