/*
 * Declares the controls each playback backend exposes: load a source with optional request
 * headers, attach a Surface or SurfaceHolder, then start, pause, seek, stop and release, plus
 * queries for position, duration, speed and an integer backend type code.
 */
package com.obdera.player.base;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

public interface BufferState {

    public void pause();

    public void start();

    public void stop();

    void seekTo(int position);

    public boolean setVolume(float leftVolume, float rightVolume);

    /**
     * 初始化数据
     *
     * @param url     视频地址
     * @param headers 请求的头部
     */
    void setDataSource(String url, Map<String, String> headers);

    void setSurface(Surface surface);

    void setDisplay(SurfaceHolder holder);

    void release();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    /**
     * 设置播放倍速
     *
     * @param speed 播放速度
     */
    void setSpeed(float speed);

    float getSpeed();

    /**
     * 返回播放类型
     *
     * @return 播放类型
     */
    public int getPlayerType();


}
