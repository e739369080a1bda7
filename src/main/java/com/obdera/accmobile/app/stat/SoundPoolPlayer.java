/*
 * Preloads three raw sound effects into a SoundPool on construction and plays them by index, at a
 * volume that follows the current music-stream level. Sample IDs from load are kept per index,
 * along with the stream ID of each index's latest play, so stopAll can stop them. release stops
 * everything, frees the pool and nulls the fields.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.obdera.accmobile.R;

/**
 * 音效播放器
 */

public class SoundPoolPlayer {
    /**
     * The order of this array defines the indexes play accepts: 0, 1 and 2.
     */
    private static final int[] SOUND_IDS = {
            R.raw.shake_sound_male
            , R.raw.shake_match
            , R.raw.shake_coin
    };
    /**
     * 音频管理
     */
    private AudioManager audioManager;
    private SoundPool soundPool;
    /**
     * These hold the sample IDs returned by load(); stopAll stops the stream IDs returned by play().
     */
    private int[] streamIds;
    private int[] playingStreamIds;

    public SoundPoolPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // At most four sounds play at once on the music stream. Loading is asynchronous, so a play
        // right after construction may stay silent until its sample is ready.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        streamIds = new int[SOUND_IDS.length];
        playingStreamIds = new int[SOUND_IDS.length];
        for (int i = 0; i < SOUND_IDS.length; i++) {
            streamIds[i] = soundPool.load(context, SOUND_IDS[i], 1);
        }
    }

    /**
     * 停止所有音效
     */
    public void stopAll() {
        if (soundPool == null || streamIds == null) return;
        for (int i = 0; i < streamIds.length; ++i) {
            // Only the latest stream of each index is stopped; an entry that was never played is
            // still 0, and stopping it has no effect.
            soundPool.stop(playingStreamIds[i]);
        }
    }

    /**
     * 播放音效
     *
     * @param index 音效下标，为 -1 时不播放
     */
    public void play(int index) {
        if (index == -1) return;
        //获取音乐系统当前音量
        float current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //获取系统最大音量
        float max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //归一化音量
        float volume = (float) (((double) current) / (double) max);
        // Out-of-range indexes are skipped but still logged. Playback uses priority 1, no loop and
        // normal rate, and the new stream ID replaces the earlier one for that index.
        if (index >= 0 && index <= SOUND_IDS.length - 1) {
            playingStreamIds[index] = soundPool.play(streamIds[index], volume, volume, 1, 0, 1);
        }
        Log.v("SoundPoolPlayer", String.format("当前音量:%f,系统最大音量:%f,音量为:%f.", current, max, volume));
    }

    public void release() {
        stopAll();
        if (soundPool != null) {
            soundPool.release();
        }
        soundPool = null;
        streamIds = null;
        audioManager = null;
    }
}
