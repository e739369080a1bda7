/*
 * Plays one VideoPlayInfo through the framework MediaPlayer and reports its state to a
 * PlayerController. play or openVideo releases any earlier player, builds a new one and prepares
 * it asynchronously. onPrepared then sets prepared, seeks to the saved position and asks the
 * listener to play. From then on start, pause, seekTo, stop and the getters take effect. Every
 * control call is ignored while prepared is false, so start before onPrepared does nothing. The
 * flags prepared, completed, playing, paused, buffering and error belong to BasePlayer, and this
 * class keeps them current.
 */
package com.obdera.accmobile.scan.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.obdera.accmobile.scan.player.entity.VideoPlayInfo;
import com.obdera.baseplayer.BasePlayer;
import com.obdera.baseplayer.listener.PlayerController;

/**
 * The scan player's core over the framework MediaPlayer. It reports to the screen's listener:
 * play() once prepared, seekTo(0)/seekTo(1) when buffering starts/ends, canSeekTo(code) for
 * events (-1 no address, 4099 connection error).
 */
public class PlayerCore extends BasePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Fixed at construction; when it is null, play does nothing.
     */
    private final VideoPlayInfo videoInfo;
    private MediaPlayer mediaPlayer;
    /**
     * Gets play, the buffering notices seekTo(0) and seekTo(1), and canSeekTo error codes. It may
     * be null, so every callback checks it first.
     */
    private PlayerController listener;

    public PlayerCore(Activity activity, int position, VideoPlayInfo videoInfo) {
        super(activity, position);
        this.videoInfo = videoInfo;
    }

    /**
     * The same object is also registered with BasePlayer for progress, so one listener receives
     * both kinds of report.
     */
    public void setPlayerListener(PlayerController listener) {
        this.listener = listener;
        setProgressListener(listener);
    }

    public SurfaceView getVideoView() {
        return surfaceView;
    }

    public boolean isOnlineVideo() {
        return url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("rtsp://"));
    }

    public boolean isCompleted() {
        return completed;
    }

    public void openVideo(String path) {
        // url is stored before the empty check, so even an empty path replaces the last address.
        url = path;
        // For a null or empty path, -1 is reported and the current player is left as it is.
        if (TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.canSeekTo(-1);
            }
            return;
        }
        // The previous MediaPlayer is released first, and the flags are reset so that controls
        // wait for the new onPrepared.
        releasePlayer();
        prepared = false;
        completed = false;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            // The display is attached only when a holder already exists.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setDataSource(path);
            // Returns at once; onPrepared or onError follows later through the listeners set
            // above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (listener != null) {
                listener.canSeekTo(4099);
            }
        }
    }

    /**
     * position is a start offset in milliseconds that onPrepared uses; for example, play(30000)
     * starts 30 s in.
     */
    public void play(int position) {
        if (videoInfo != null) {
            this.position = position;
            openVideo(videoInfo.getPlayUrl());
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            playing = true;
            paused = false;
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        // The flags are cleared even if nothing was prepared. Because prepared is now false,
        // playing again needs a new openVideo.
        playing = false;
        prepared = false;
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    /**
     * The value is always stored in speed, but it reaches the player only when it is prepared and
     * the device runs Android M or later, where PlaybackParams exists.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void release() {
        // BasePlayer is released before the MediaPlayer, and released then marks the core as
        // finished.
        super.release();
        releasePlayer();
        released = true;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A position of 0 or less starts from the beginning.
        duration = mp.getDuration();
        if (position > 0) {
            mp.seekTo(position);
        }
        if (listener != null) {
            listener.play();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completed = true;
        playing = false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        error = true;
        if (listener != null) {
            listener.canSeekTo(4099);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            buffering = true;
            if (listener != null) {
                listener.seekTo(0);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            buffering = false;
            if (listener != null) {
                listener.seekTo(1);
            }
        }
        // Returning false tells MediaPlayer the info was not consumed. Info codes other than the
        // two buffering ones are ignored.
        return false;
    }
}
