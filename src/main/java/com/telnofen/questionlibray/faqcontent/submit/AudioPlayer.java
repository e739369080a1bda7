/*
 * Streams one audio path at a time through a single, lazily created MediaPlayer and reports its
 * state to an ActionCallback. loadAudio prepares the player asynchronously; onPrepared then starts
 * playback, sets playing and passes the duration in seconds. Completion and stop both clear
 * playing and call onRefresh, and errors go through stop. stop releases the player, so the next
 * loadAudio builds a fresh one.
 */
package com.telnofen.questionlibray.faqcontent.submit;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ToastUtil;
import com.telnofen.questionlibray.faqcontent.callback.ActionCallback;

import java.io.IOException;

/**
 * 音频播放器
 */

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    public final static String TAG = "com.telnofen.questionlibray.faqcontent.f.b";

    private MediaPlayer player;


    private ActionCallback listener;

    public boolean getPlaying() {
        return playing;
    }

    private Context context;

    private boolean playing = false;

    public AudioPlayer(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;

    }

    /**
     * 加载音频地址
     */
    public void loadAudio(String path) {
        Logger.info(TAG, "加载音频" + path);
        // With no network, only a toast is shown: no callback fires and playing is left unchanged.
        if (NetworkUtil.isNetworkAvailable(context)) {
            // onFinish fires before loading starts, so the listener hears it ahead of onProgress.
            listener.onFinish();
            try {
                if (player == null) {
                    player = new MediaPlayer();
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.setOnErrorListener(this);
                    player.setOnPreparedListener(this);
                    player.setOnCompletionListener(this);
                } else {
                    // A reused player must be reset first, because MediaPlayer accepts
                    // setDataSource only in its idle state.
                    player.reset();
                }

                player.setDataSource(path);

                // Returns at once; playback begins later in onPrepared.
                player.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onError("加载音频失败");
                    playing = false;
                }
            }
        } else {
            ToastUtil.showCentered(context, "请连接网络！");
        }
    }

    /**
     * 停止音频
     */
    public void stop() {
        // A second call does nothing, because player is null after release.
        if (player != null) {
            Logger.info(TAG, "音频已暂停");
            player.stop();
            player.release();
            player = null;
            playing = false;
            listener.onRefresh();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Errors release the player through stop and show the what code in a toast.
        stop();
        playing = false;
        ToastUtil.showCentered(context, "播放失败 code = " + what);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        playing = true;
        int duration = mp.getDuration();
        // Integer division truncates, so a 125,800 ms track reports 125 seconds; getDuration
        // returns -1 when no length is known, which becomes 0.
        duration = duration / 1000;
        listener.onProgress(duration);
    }

    /**
     * 音频播放完毕
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is stopped but not released, so the next loadAudio takes the reset branch and
        // reuses it.
        mp.stop();
        listener.onRefresh();
        playing = false;
    }
}
