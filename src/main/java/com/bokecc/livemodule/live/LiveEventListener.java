/*
 * Playback events from LiveManager: a PREPARING status is reported as loading, and the end of the
 * stream as onStopped.
 */
package com.bokecc.livemodule.live;

/**
 * 播放过程事件：加载中、出错、停止
 */
public interface LiveEventListener {

    void onStatusChanged(boolean isLoading, String info);

    void onError(Exception e);

    void onStopped();
}
