/*
 * Plays one short sound resource through a SoundPool on the music stream, at a volume that follows
 * the device's current music volume.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPlayer {

    private SparseIntArray soundIds; // 添加声音到soundPool池中,会自动分配一个id值返回

    private SoundPool soundPool;// 音频池

    private AudioManager audioManager;

    public SoundPlayer(Context context, int soundId) {
        if (context != null){
            audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        }
        // Up to 4 streams at once on STREAM_MUSIC, with sample-rate quality 0, the default.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

        soundIds = new SparseIntArray();

        // Stored under key 0. SoundPool loads asynchronously, so a play() right after construction
        // may come before the sample is ready.
        soundIds.put(0, soundPool.load(context, soundId, 1));

    }

    public void play() {
        float volume = 0.5F;
        if (audioManager != null) {
            // Ratio of current to maximum music volume: 6 of 15 gives 0.4. 0.5 is used when no
            // AudioManager was obtained.
            volume = ((float) audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        }
        /**
         * @param mode 0 表示只播放一次，-1表示循环播放
         * @param priority 越高的优先级拥有越高的优先播放权
         * @param volume 音量（0~1）
         * @param rate 速率，1为速率不变（0.5-2）
         * @param leftVolume 左声道（0~1）
         * @param rightVolume 右声道（0~1）
         * @param streamID 播放声音的id
         */
        if (soundPool != null) {
            soundPool.play(soundIds.get(0), volume, volume, 1, 0, 1.0f);
        }
    }

    public void release(){
        if (soundPool != null) {
            soundPool.stop(soundIds.get(0));
        }
        // With the pool reference dropped, later play() and release() calls do nothing, through
        // their null checks.
        soundPool = null;
    }
}
