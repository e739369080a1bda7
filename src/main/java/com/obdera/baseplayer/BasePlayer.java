/*
 * Abstract player base that holds the playback state flags and runs a one-second timer from
 * construction. While the player is prepared, playing and not paused, the timer posts a message to
 * a main-looper handler. The handler then calls the registered controller's isPlaying(), so the
 * refresh runs on the UI thread. Subclasses set the flags that gate each tick, and release() stops
 * the timer.
 */
package com.obdera.baseplayer;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.baseplayer.listener.PlayerController;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayer implements PlayerCallbacks {

    private String logTag = "BasePlayer";
    protected Activity activity;
    protected boolean paused = false;
    protected boolean prepared = false;
    protected boolean playing = false;
    protected boolean released = false;
    protected boolean buffering = false;
    protected boolean completed = false;
    protected boolean error = false;
    protected boolean looping = false;
    protected boolean muted = false;
    protected boolean seeking = false;
    protected int position = 0;
    protected int duration = -1;
    protected float speed = 1;
    protected float brightness = -1;
    protected String url = "";
    protected SurfaceHolder surfaceHolder;
    protected SurfaceView surfaceView;
    protected PlayerController progressListener;
    protected TimerTask progressTask;
    protected Timer progressTimer;

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Tied to the main looper, so the controller is called on the UI thread even though the timer
     * thread sends the message. Other codes go to the default handling.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x1000) {
                if (progressListener != null) {
                    progressListener.isPlaying();
                }
            }
            super.handleMessage(msg);
        }
    };

    public void setProgressListener(PlayerController progressListener) {
        this.progressListener = progressListener;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    /**
     * Ticks are scheduled here, before any listener or surface is set. They have no effect until
     * the flags allow it and a listener exists.
     */
    public BasePlayer(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
        startProgressTimer();
    }

    private class ProgressTask extends TimerTask {

        @Override
        public void run() {
            // Checked on the timer thread every second. When any flag blocks, that tick sends
            // nothing.
            if (prepared && playing && !paused) {
                handler.sendEmptyMessage(0x1000);
            }
        }

    }

    // 开始定时
    private void startProgressTimer() {
        // Guarded on progressTask so a second call schedules no duplicate task. The first tick
        // comes after 1000 ms, then one every 1000 ms.
        if (null == progressTask) {
            progressTask = new ProgressTask();
            if (null == progressTimer) {
                progressTimer = new Timer();
            }
            progressTimer.schedule(progressTask, 1000, 1000);
        }
    }

    public void release() {
        this.start();
        stopProgressTimer();
    }


    /**
     * Nulls both the task and the timer, so a repeated call does nothing. Only the constructor
     * restarts the timer.
     */
    protected void stopProgressTimer() {
        if (null != progressTask) {
            progressTask.cancel();
            progressTask = null;
        }
        if (null != progressTimer) {
            progressTimer.purge();
            progressTimer.cancel();
            progressTimer = null;
        }
    }


}
