// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.SimpleExoPlayer: hands playback to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Context context;
    private final CopyOnWriteArrayList<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int bufferedPercentage;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        if (!videoListeners.contains(listener)) {
            videoListeners.add(listener);
        }
    }

    public void prepare(MediaSource mediaSource) {
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                applyPlaybackParameters();
                if (playWhenReady) {
                    mp.start();
                }
                setState(STATE_READY);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_ENDED);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                for (Player.EventListener l : listeners) {
                    l.onSeekProcessed();
                }
                setState(STATE_READY);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercentage = percent;
                for (Player.EventListener l : listeners) {
                    l.onLoadingChanged(percent < 100);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (VideoListener l : videoListeners) {
                    // Rotation is always 0 and the pixel ratio always 1 here, while ExoPlayer
                    // passes the values of the decoded video.
                    l.onVideoSizeChanged(width, height, 0, 1f);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                fail(ExoPlaybackException.TYPE_RENDERER, new RuntimeException("what " + what + ", extra " + extra));
                return true;
            }
        });
        try {
            // Only the source's URI is played, through MediaPlayer, with the HTTP factory's
            // default request properties as headers, while ExoPlayer loads the media through the
            // source itself.
            BaseMediaSource source = (BaseMediaSource) mediaSource;
            Map<String, String> headers = null;
            if (source.getDataSourceFactory() instanceof DefaultHttpDataSourceFactory) {
                headers = ((DefaultHttpDataSourceFactory) source.getDataSourceFactory())
                        .getDefaultRequestProperties().getSnapshot();
            }
            player.setDataSource(context, source.getUri(), headers);
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            } else if (surface != null) {
                player.setSurface(surface);
            }
            player.setVolume(volume, volume);
            setState(STATE_BUFFERING);
            player.prepareAsync();
        } catch (Exception e) {
            fail(ExoPlaybackException.TYPE_SOURCE, e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (prepared && state != STATE_ENDED) {
            if (playWhenReady) {
                player.start();
            } else if (player.isPlaying()) {
                player.pause();
            }
        }
        // Listeners hear of every call, even one that changes nothing, while ExoPlayer reports
        // only an actual change.
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        // A seek before preparation is dropped here, while ExoPlayer keeps the position and starts
        // from it once prepared.
        if (prepared) {
            player.seekTo((int) positionMs);
            if (state == STATE_ENDED && playWhenReady) {
                player.start();
            }
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        // This gives 0 before preparation, while ExoPlayer gives C.TIME_UNSET.
        return prepared ? player.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) {
            player.setVolume(volume, volume);
        }
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        applyPlaybackParameters();
        for (Player.EventListener l : listeners) {
            l.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        this.surfaceHolder = null;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        this.surfaceHolder = holder;
        this.surface = null;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    public void stop() {
        releasePlayer();
        setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        state = STATE_IDLE;
    }

    private void applyPlaybackParameters() {
        if (!prepared) {
            return;
        }
        try {
            player.setPlaybackParams(new PlaybackParams()
                    .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        } catch (RuntimeException e) {
            // a device that cannot change speed plays on at normal speed
        }
    }

    private void releasePlayer() {
        prepared = false;
        bufferedPercentage = 0;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void fail(int type, Throwable cause) {
        releasePlayer();
        state = STATE_IDLE;
        ExoPlaybackException error = new ExoPlaybackException(type, -1, cause);
        for (Player.EventListener l : listeners) {
            l.onPlayerError(error);
        }
    }

    private void setState(int newState) {
        state = newState;
        for (Player.EventListener l : listeners) {
            l.onPlayerStateChanged(playWhenReady, newState);
        }
    }
}
