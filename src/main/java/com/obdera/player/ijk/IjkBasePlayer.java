/*
 * Adapts ijkplayer to the BufferState contract. setDataSource creates or resets the native player,
 * applies codec and format options, attaches this object as every listener, picks a data source by
 * URI scheme and prepares asynchronously. Native callbacks then drive the shared prepared flag:
 * onPrepared sets it and onError clears it, while start, pause, stop, seekTo, setVolume and the
 * position queries act only while it is true. release frees and nulls the native player, so the
 * next setDataSource builds a new one.
 */
package com.obdera.player.ijk;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.BasePlayer;
import com.obdera.player.base.PlayerConfig;
import com.obdera.player.core.impl.NetSpeedPlayer;

public abstract class IjkBasePlayer extends BasePlayer implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnVideoSizeChangedListener, NetSpeedPlayer {

    /**
     * Static option switches shared by every instance; each selects one of two values in
     * configureOptions and starts false as declared.
     */
    private static boolean soundtouchDisabled;
    private static boolean loopFilterSkipped;
    private static boolean packetBufferingEnabled;

    private IjkMediaPlayer player;

    static {
        // Runs once per class load, so the native libraries are loaded before the first
        // IjkMediaPlayer is built; release calls native_profileEnd.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
    }

    public IjkBasePlayer(Context context, PlayerConfig listener) {
        super(context, listener);
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        try {
            // A missing context or url is reported as what 1, extra 10001. setSurface and
            // setDisplay failures use 10003 and 10004, other setDataSource failures 10002.
            if (context == null || TextUtils.isEmpty(url)) {
                PlayerLog.error(tag, "doPrepared: param is null~");
                // onError ignores its player argument and reports this object, so null is passed
                // while no player may exist yet.
                onError(null, 1, 10001);
                return;
            }
            // Must run before attachListeners, because reusing a player clears its listeners,
            // which attachListeners then sets again.
            configureOptions();
            attachListeners();
            Uri uri = Uri.parse(url);
            // android.resource URIs are read whole into memory through AssetDataSource, content
            // URIs go through the resolver with headers if given, and any other string, such as an
            // http URL, is passed as is.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                AssetDataSource dataSource = AssetDataSource.open(context, uri);
                player.setDataSource(dataSource);
            } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                if (headers != null) {
                    player.setDataSource(context, uri, headers);
                } else {
                    player.setDataSource(context, uri);
                }
            } else {
                if (headers != null) {
                    player.setDataSource(url, headers);
                } else {
                    player.setDataSource(url);
                }
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setScreenOnWhilePlaying(true);
            // Asynchronous: the result arrives through onPrepared or onError. Exceptions thrown
            // above are reported through onError.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setDataSource: " + e.toString());
            onError(player, 1, 10002);
        }
    }

    private void attachListeners() {
        // No player means configureOptions has not run; within setDataSource it always has.
        if (player == null) {
            return;
        }
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setScreenOnWhilePlaying(true);
        player.setOnSeekCompleteListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnVideoSizeChangedListener(this);

    }

    private void configureOptions() {
        if (player == null) {
            // The first load creates the player; listeners are attached afterwards by
            // attachListeners.
            player = new IjkMediaPlayer();
        } else {
            // Reuse path: stop acts only if the previous source was prepared, then reset returns
            // the native player to idle and resetListeners removes its callbacks.
            stop();
            player.reset();
            player.resetListeners();
        }
        // With the flag false, as declared, soundtouch gets 1; true gives 0.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", soundtouchDisabled ? 0 : 1);

        // With the flag true 0 is passed, otherwise 48, unchanged, to the codec option.
        int loopFilter = loopFilterSkipped ? 0 : 48;
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", loopFilter);

        // These format options bound how much of the input is inspected before the stream opens;
        // probesize is in bytes.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1);
        // Gets 1 when the static flag is set, 0 as declared.
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", packetBufferingEnabled ? 1 : 0);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 5);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 30);

        // The same value 1 turns on MediaCodec hardware decoding together with its auto-rotate and
        // resolution-change handling.
        int mediaCodec = 1;
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", mediaCodec);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", mediaCodec);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", mediaCodec);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);

    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (player != null) {
                player.setSurface(surface);
            }
            // Stored even when no player exists; a player created later by setDataSource is not
            // given it by this class.
            this.surface = surface;
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setSurface: " + e.toString());
            onError(player, 1, 10003);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if (player != null) {
                player.setDisplay(holder);
            }
            if (holder != null) {
                surface = holder.getSurface();
            }
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setDisplay: " + e.toString());
            onError(player, 1, 10004);
        }
    }

    @Override
    public void start() {
        // Calls before onPrepared or after an error do nothing, unlike the ExoPlayer backend,
        // which keeps play-when-ready until ready.
        if (prepared && player != null) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && player != null) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        // Only a prepared player is stopped, and prepared stays true afterwards.
        if (prepared && player != null) {
            player.stop();
        }
    }

    @Override
    public void seekTo(int position) {

        // Negative positions are ignored, as are seeks before onPrepared.
        if (prepared && position >= 0 && player != null) {
            player.seekTo(position);
        }

    }

    @Override
    public int getCurrentPosition() {
        if (!prepared) {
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
        if (!prepared) {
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
        // Relies on ijkplayer's own playing state, gated on prepared.
        return prepared && player != null && player.isPlaying();
    }

    @Override
    public boolean setVolume(float leftVolume, float rightVolume) {
        // Any value outside 0 to 1 is rejected; accepted values reach the player only once
        // prepared, and both channels are applied.
        if (leftVolume < 0 | leftVolume > 1 | rightVolume < 0 | rightVolume > 1) {
            return false;
        }
        if (prepared) {
            player.setVolume(leftVolume, rightVolume);
        }
        return true;
    }

    @Override
    public float getSpeed() {
        // Reports 1 when no native player exists.
        return player != null ? player.getSpeed(1) : 1;
    }

    @Override
    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    @Override
    public void release() {
        // Clearing prepared first makes every gated control a no-op during and after teardown.
        prepared = false;
        surface = null;
        if (player != null) {
            // Listeners are removed before stop and reset so those steps raise no callbacks into
            // this object.
            player.resetListeners();
            player.stop();
            player.reset();
            player.release();
            IjkMediaPlayer.native_profileEnd();
            PlayerLog.info(tag, "release");
            // Nulling the field makes the next setDataSource build a fresh native player in
            // configureOptions.
            player = null;
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // ijkplayer reports 0 to 100; the field keeps that, while the listener gets a fraction, so
        // 40 becomes 0.4.
        bufferPercentage = percent;
        listener.onBufferingUpdate(this, percent / 100f);
        // Network speed is sampled on each buffering update, so it is reported only as often as
        // those callbacks arrive.
        listener.onNetSpeedChanged(this, getNetSpeed());
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        listener.onCompletion(this);
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        listener.onError(this, what, extra);
        // The listener runs before prepared is cleared, so it can still read position and
        // duration.
        prepared = false;
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        listener.onInfo(this, what, extra);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Set before notifying so the listener can call start or seekTo from inside onPrepared.
        prepared = true;
        listener.onPrepared(this);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        listener.onSeekComplete(this);
    }

    @Override
    public long getNetSpeed() {
        // The TCP speed reported by ijkplayer, or 0 without a player.
        return player != null ? player.getTcpSpeed() : 0;
    }
}
