/*
 * Callbacks a backend reports into; each receives the reporting BufferState, so one listener can
 * serve several players at once.
 */
package com.obdera.player.base;

/**
 * 定义播放器的各种回调方法
 */

public interface PlayerConfig {

    void onPrepared(BufferState bufferState);

    void onBufferingUpdate(BufferState bufferState, float percent);

    void onInfo(BufferState bufferState, int what, int extra);

    void onCompletion(BufferState bufferState);

    void onVideoSizeChanged(BufferState bufferState, int width, int height);

    void onSeekComplete(BufferState bufferState);

    void onError(BufferState bufferState, int what, int extra);

    void onNetSpeedChanged(BufferState bufferState, float speed);
}
