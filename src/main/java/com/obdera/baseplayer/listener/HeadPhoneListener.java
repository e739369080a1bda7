/*
 * A pair of no-argument callbacks, one to pause playback and one to resume it.
 */
package com.obdera.baseplayer.listener;

/**
 * 耳机拔出、来电时暂停，耳机插入、挂断后继续播放
 */
public interface HeadPhoneListener {

    void pausePlay();

    void resumePlay();
}
