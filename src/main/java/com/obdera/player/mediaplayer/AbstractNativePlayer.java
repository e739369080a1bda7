/*
 * Adapts Android's built-in MediaPlayer to the BasePlayer interface and leaves surface handling,
 * video size callbacks and the type code to subclasses. setDataSource tears down any earlier
 * player, builds a fresh one, registers this object for every MediaPlayer callback and starts an
 * asynchronous prepare. onPrepared then raises the inherited prepared flag. start, pause, stop,
 * seekTo and the getters check that flag before touching the player, so callers must wait for the
 * listener's onPrepared. onError and release clear the flag again, and each callback is forwarded
 * to the inherited listener with this wrapper as the source.
 */
package com.obdera.player.mediaplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.BasePlayer;
import com.obdera.player.base.PlayerConfig;

import java.util.Map;

public abstract class AbstractNativePlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * The current player, or null before the first setDataSource and after release; every
     * setDataSource replaces it with a new instance.
     */
    public MediaPlayer mediaPlayer;

    public AbstractNativePlayer(Context context, PlayerConfig dlplayerConfig) {
        super(context, dlplayerConfig);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag,tag);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {//准备数据源
        // Any exception while building or configuring the player is caught and reported as what=1,
        // extra=10002 instead of reaching the caller.
        try {
            if (context == null || TextUtils.isEmpty(path)) {
                PlayerLog.error(tag, "doPrepared: param is null~");
                // Reported through onError, so the listener is told and prepared drops to false;
                // no player is created for this request.
                onError(null, 1, 10001);//设置报错
                return;
            }
            // Discards the player from any earlier source, so one wrapper never holds two players
            // at once.
            release();//释放数据
            mediaPlayer = new MediaPlayer();//new一个播放器对象
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //播放音乐，视频

            // Content and bundled-resource URIs need the context to resolve them and are the only
            // route that passes the headers; anything else, such as a file path or network URL,
            // uses the string overload and the headers are dropped.
            if (path.startsWith("content") || path.startsWith("android.resource")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    mediaPlayer.setDataSource(context, Uri.parse(path), headers);
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(path));
                }
            } else {// 若为在线地址
                mediaPlayer.setDataSource(path);
            }
            mediaPlayer.setLooping(false);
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
            onError(mediaPlayer, 1, 10002);
        }
    }

    @Override
    public void start() {
        // Before onPrepared the call is silently ignored, so a start issued right after
        // setDataSource has no effect.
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
        // Negative targets are ignored; 0 seeks to the beginning.
        if (!prepared ||  msec < 0)
            return;
        mediaPlayer.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 rather than querying an unprepared player; an exception while reading also
        // yields 0.
        if (!prepared)
            return 0;
        int currentPosition = 0;
        try {
            if (mediaPlayer != null)
                currentPosition = mediaPlayer.getCurrentPosition();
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
            duration = mediaPlayer.getDuration();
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
        // Each channel must lie in 0..1; for example (0.5, 1.2) returns false and changes nothing.
        if ( (left < 0 ) | (right < 0 ) | (left > 1.0f ) | (right > 1.0f ))
            return false;

        // An in-range call before preparation still returns true, but the values are neither
        // applied nor kept for later.
        if ( prepared)
            mediaPlayer.setVolume(left,right);

        return true;
    }

    @Override
    public float getSpeed() {
        // PlaybackParams exists only from API 23 (M), so older devices and a missing player report
        // normal speed 1.
        if (mediaPlayer == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return 1;
        return mediaPlayer.getPlaybackParams().getSpeed();
    }

    @Override
    public void setSpeed(float speed) {
        try {
            // Below API 23 or with no player, the request is dropped without notice.
            if (mediaPlayer == null || android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return;
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void release() {
        // Cleared first so that other calls made during teardown take their unprepared early exit.
        prepared = false;
        surface = null;
        if (mediaPlayer != null) {
            // Stop, reset, then release walks the player through its shutdown states before
            // freeing it; a released instance cannot be reused, hence the null below.
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            PlayerLog.info(tag, "release");
        }
        mediaPlayer = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        listener.onPrepared(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        listener.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The listener is told before prepared is cleared; returning true marks the error as
        // handled, so MediaPlayer does not follow it with onCompletion.
        listener.onError(this, what, extra);
        prepared = false;
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Keeps the raw percentage but hands the listener a fraction, e.g. 75 is stored as 75 and
        // reported as 0.75f.
        bufferPercentage = percent;
        listener.onBufferingUpdate(this, percent / 100.0f);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        listener.onInfo(this, what, extra);
        // Returning false tells MediaPlayer the info was not consumed here.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        listener.onSeekComplete(this);
    }

}
