/*
 * Adapts an ExoPlayer instance to the BufferState contract and turns its state callbacks into
 * PlayerConfig events. setDataSource builds an HLS or progressive media source and prepares it
 * paused, and start then sets play-when-ready. Three flags carry state between callbacks:
 * awaitingFirstReady turns the next READY into onPrepared, buffering is raised by BUFFERING and
 * cleared by READY or ENDED, and seekPending turns the READY after seekTo into onSeekComplete.
 * isPlaying combines these flags, so it is false while a prepare, stall or seek is outstanding.
 */
package com.obdera.player.exo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.Map;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.BasePlayer;
import com.obdera.player.base.PlayerConfig;

/**
 * Subclasses supply getPlayerType and may override the video size callback.
 */
public abstract class ExoBasePlayer extends BasePlayer implements Player.EventListener, VideoListener {

    /**
     * Created once in the constructor; no method here assigns it again.
     */
    private SimpleExoPlayer player;
    /**
     * Given to the default data source factory so it measures transfers on that path; the
     * HTTP-with-headers factory is built without it.
     */
    private final DefaultBandwidthMeter bandwidthMeter;

    /**
     * True until the first READY after a prepare; setDataSource, stop and release set it again so
     * the next READY reports onPrepared once more.
     */
    private boolean awaitingFirstReady = true;
    /**
     * Raised on BUFFERING once prepared and cleared on READY or ENDED, keeping isPlaying false
     * during a stall.
     */
    private boolean buffering = false;
    /**
     * Set by seekTo and cleared by the next READY, which also fires onSeekComplete.
     */
    private boolean seekPending = false;

    public ExoBasePlayer(Context context, PlayerConfig listener) {
        super(context, listener);

        // Uses the default renderers and track selector; the listener added below receives state
        // changes until release removes it.
        player = ExoPlayerFactory.newSimpleInstance(context, new DefaultRenderersFactory(context),
                new DefaultTrackSelector());
        bandwidthMeter = new DefaultBandwidthMeter();

        player.addListener(this);

    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        player.addVideoListener(this);
        //创建数据来源
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        // The default factory serves file, asset, content and HTTP URIs, with a user agent built
        // from the package name.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getPackageName()), bandwidthMeter);
        // An empty url leaves uri null, so scheme is null and the header branch is skipped.
        String scheme = uri != null ? uri.getScheme() : null;
        // Headers apply only to http or https URIs, compared case-insensitively; for example
        // headers given with a file URI are ignored and the default factory is kept.
        if (headers != null && headers.size() > 0 && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            // Replaces the default factory, so this path reads only over HTTP and sends the given
            // headers with each request.
            dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(context, context.getPackageName()));
            ((DefaultHttpDataSourceFactory) dataSourceFactory).getDefaultRequestProperties().set(headers);
        }
        // Reset before prepare so the READY this prepare produces is reported as onPrepared.
        this.awaitingFirstReady = true;
        MediaSource mediaSource = buildMediaSource(uri, dataSourceFactory);
        player.prepare(mediaSource);
        // Prepared paused: playback waits for start, while the first READY still fires onPrepared.
        player.setPlayWhenReady(false);
    }

    private MediaSource buildMediaSource(Uri uri, DataSource.Factory mediaDataSourceFactory) {
        // The type is inferred from the URI path; for example a path ending in .m3u8 gives
        // TYPE_HLS, and DASH or any other type falls to the extractor source.
        int type = Util.inferContentType(uri);
        return type == C.TYPE_HLS
                ? new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
                : new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri);
    }

    @Override
    public void setSurface(Surface surface) {
        // The surface is remembered even when no player exists; an exception here is only logged
        // and never reaches the listener.
        try {
            if (player != null) {
                player.setVideoSurface(surface);
            }
            this.surface = surface;
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setSurface: " + e.toString());
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if (player != null) {
                player.setVideoSurfaceHolder(holder);
            }
            // Only a non-null holder updates the stored surface; passing null detaches the display
            // but keeps the previous surface reference.
            if (holder != null) {
                surface = holder.getSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setDisplay: " + e.toString());
        }

    }

    @Override
    public void start() {
        if (player == null) {
            return;
        }
        // Like pause, start is not gated on prepared. Play-when-ready set before READY makes
        // playback begin once ready.
        player.setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void stop() {
        // Flags are reset before the null check so a later prepare reports onPrepared again;
        // prepared itself is left as it was.
        awaitingFirstReady = true;
        buffering = false;
        if (player == null) {
            return;
        }
        player.stop();
    }

    @Override
    public void seekTo(int position) {
        // Raised even without a player and cleared only by a READY state, so isPlaying stays false
        // until the seek settles.
        seekPending = true;
        if (player != null) {
            player.seekTo((long) position);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 until onPrepared has fired, and again after an error or release clears
        // prepared.
        if (!prepared){
            return 0;
        }
        try {
            if (player != null) {
                return (int) player.getCurrentPosition();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (!prepared){
            return 0;
        }
        try {
            if (player != null) {
                return (int) player.getDuration();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        // For example, right after seekTo with play-when-ready set, this is false until the
        // following READY clears seekPending.
        return prepared && player != null && player.getPlayWhenReady() && !buffering && !seekPending && !awaitingFirstReady;
    }

    /**
     * 只使用左声道的音量
     *
     * @param leftVolume  0.0 - 1.0
     * @param rightVolume 0.0 - 1.0
     */
    @Override
    public boolean setVolume(float leftVolume, float rightVolume) {
        // The non-short-circuit | evaluates all four comparisons; any value outside 0 to 1 rejects
        // the call without touching the player.
        if (leftVolume < 0 | leftVolume > 1 | rightVolume < 0 | rightVolume > 1) {
            return false;
        }

        if (prepared && player != null) {
            // SimpleExoPlayer takes a single gain, so the right value is only range-checked; a
            // call before prepare returns true but changes nothing.
            player.setVolume(leftVolume);
        }
        return true;
    }

    @Override
    public float getSpeed() {
        // Returns 0, not the normal speed of 1, when no player exists.
        if (player != null && player.getPlaybackParameters() != null) {
            return player.getPlaybackParameters().speed;
        }
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            // Pitch is held at 1.0, so changing speed leaves pitch unshifted.
            PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1.0f);
            player.setPlaybackParameters(playbackParameters);
        }
    }

    @Override
    public void release() {
        // Flags are cleared first so isPlaying returns false and the position queries return 0
        // afterwards.
        prepared = false;
        awaitingFirstReady = true;
        buffering = false;
        if (player != null) {
            // Removing the listener first stops further state callbacks reaching this object.
            player.removeListener(this);
            player.release();
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (player == null)
            return;
        // The buffered share is a whole percentage from 0 to 100 and is forwarded unscaled, for
        // example 40 rather than 0.4.
        int bufPer = player.getBufferedPercentage();
        bufferPercentage = bufPer;
        listener.onBufferingUpdate(this, bufPer);
    }

    /**
     * Timeline, track, parameter, shuffle, surface size, repeat and seek-processed events are
     * accepted and ignored.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onRepeatModeChanged(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // The first READY after a prepare marks the player prepared; later READY states skip this
        // block.
        if (awaitingFirstReady && playbackState == Player.STATE_READY) {
            awaitingFirstReady = false;
            prepared = true;
            listener.onPrepared(this);
        }

        // Leaving a stall on READY or ENDED clears buffering, which lets isPlaying return true
        // again.
        if (buffering && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED)) {
            bandwidthMeter.getBitrateEstimate();
            buffering = false;

        }

        // A seek completes on the next READY; a seek issued before the first READY is reported in
        // the same call, right after onPrepared.
        if (seekPending && playbackState == Player.STATE_READY) {
            seekPending = false;
            listener.onSeekComplete(this);
        }

        // States before the first READY are ignored here, so an ENDED during preparation reports
        // no completion.
        if (!awaitingFirstReady) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    buffering = true;
                    break;
                case Player.STATE_ENDED:
                    // Each ENDED state after preparation reports completion; buffering was already
                    // cleared above.
                    listener.onCompletion(this);
            }
        }

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The exception's type and renderer index arrive as what and extra; the listener runs
        // while prepared is still true, so it can still read position and duration.
        listener.onError(this, error.type, error.rendererIndex);
        this.prepared = false;
    }


}
