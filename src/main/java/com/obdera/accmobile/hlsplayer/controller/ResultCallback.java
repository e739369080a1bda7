/*
 * Generic callback that delivers one result of type S to its listener.
 */
package com.obdera.accmobile.hlsplayer.controller;

/**
 * 带参数的回调
 */
public interface ResultCallback<S> {
    void onResult(S result);
}
