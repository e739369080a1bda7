/*
 * Adapts the Vitamio library's MediaPlayer to the BasePlayer interface with the same lifecycle as
 * the native wrapper. setDataSource releases any old player, creates one bound to the context,
 * registers this object for every callback and prepares asynchronously. onPrepared raises the
 * inherited prepared flag that start, pause, stop, seekTo and the getters require, and onError and
 * release lower it. Unlike the native wrapper, it handles surfaces itself and keeps its own record
 * of playback speed. Subclasses supply the type code and the video size callback.
 */
package com.obdera.player.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.BasePlayer;
import com.obdera.player.base.PlayerConfig;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

import java.util.Map;

public abstract class AbstractVitamioPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null before the first setDataSource and after release.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Last speed passed to a live player; it stays 0 until setSpeed runs while a player exists,
     * and release does not reset it.
     */
    private float playbackSpeed;

    public AbstractVitamioPlayer(Context context, PlayerConfig dlplayerConfig) {
        super(context, dlplayerConfig);

        PlayerLog.info(tag,"BaseVitamioPlayer");
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {//准备数据源
        try {
            // A missing context or empty path is reported as what=1, extra=10001 without creating
            // a player.
            if (context == null || TextUtils.isEmpty(path)) {
                PlayerLog.error(tag, "doPrepared: param is null~");
                onError(null, 1, 10001);
                return;
            }

            Vitamio.isInitialized(context);

            // Frees the previous player before a new one is built, so each wrapper holds at most
            // one.
            release();
            mediaPlayer = new MediaPlayer(context);

            // Only content and resource URIs go through the context and carry the headers; other
            // paths use the string overload and ignore them.
            if ( path.startsWith("content") || path.startsWith("android.resource")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mediaPlayer.setDataSource(context, Uri.parse(path), headers);
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(path));
                }
            } else {// 若为在线地址
                mediaPlayer.setDataSource(path);
            }

            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.prepareAsync(); // 多线程方式prepare,不阻塞主线程，设置了回调函数，因此prepare结束后会回调OnPrepared
        }
        catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "doPrepared: " + e.toString());
            // Any setup failure becomes what=1, extra=10002 via onError instead of an exception.
            onError(mediaPlayer, 1, 10002);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            // Records the surface even if no player exists yet; release, called by setDataSource,
            // clears it again.
            if (mediaPlayer != null) {
               mediaPlayer.setSurface(surface);
            }
            this.surface = surface;
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setSurface: " + e.toString());
            // Attach failures are reported with extra=10003 here and 10004 in setDisplay, so
            // listeners can tell the two apart.
            onError(mediaPlayer, 1, 10003);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // A null holder is still passed to the player, but the stored surface is kept.
            if (surfaceHolder != null){
                surface = surfaceHolder.getSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setDisplay: " + e.toString());
            onError(mediaPlayer, 1, 10004);
        }
    }

    @Override
    public void start() {
        // Calls made before onPrepared do nothing.
        if (!prepared)
            return;
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        if (!prepared)
            return;
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        if (!prepared)
            return;
        mediaPlayer.stop();
    }

    @Override
    public void seekTo(int msec) {
        // Negative targets are ignored.
        if (!prepared || msec < 0)
            return;

        mediaPlayer.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        if (!prepared)
            return 0;

        int currentPosition = 0;
        try {
            // Vitamio reports positions as long; the int cast wraps only past Integer.MAX_VALUE
            // milliseconds, about 24.8 days.
            if (mediaPlayer != null)
                currentPosition = (int) mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentPosition;
    }

    @Override
    public int getDuration() {
        if (!prepared)
            return 0;

        int duration = 0;
        try {
            if (mediaPlayer != null)
                duration = (int) mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration;
    }


    @Override
    public boolean isPlaying() {
        if (!prepared)
            return false;
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean setVolume(float left, float right) {
        // Both channels must be in 0..1, e.g. (1.0, -0.1) returns false; an in-range call before
        // preparation returns true without applying or storing anything.
        if ( (left < 0 ) | (right < 0 ) | (left > 1.0f ) | (right > 1.0f ))
            return false;

        if ( prepared)
            mediaPlayer.setVolume(left,right);

        return true;
    }

    @Override
    public float getSpeed() {
        // Returns the cached value rather than asking the player.
        return playbackSpeed;
    }

    @Override
    public void setSpeed(float speed) {
        // Without a player, the speed is neither stored nor applied.
        if (mediaPlayer != null) {
            playbackSpeed = speed;
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    @Override
    public void release() {
        // Cleared first so that other calls take the unprepared early exits during teardown.
        prepared = false;
        surface = null;
        if (mediaPlayer != null) {
            // Shutdown runs stop, reset, release; the freed instance is then dropped so the next
            // setDataSource starts fresh.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            PlayerLog.info(tag, "release");
        }

        mediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        listener.onPrepared(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The listener is notified before prepared drops; returning true marks the error as
        // handled.
        listener.onError(this, what, extra);
        prepared = false;
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stores the raw percent and reports a fraction, e.g. 40 becomes 0.4f.
        bufferPercentage = percent;
        listener.onBufferingUpdate(this, percent / 100.0f);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        listener.onInfo(this, what, extra);
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        listener.onSeekComplete(this);
    }
}
