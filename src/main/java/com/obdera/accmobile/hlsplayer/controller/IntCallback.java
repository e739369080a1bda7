/*
 * Callback that delivers a single int result to its listener.
 */
package com.obdera.accmobile.hlsplayer.controller;

/**
 * INT 类型回调
 */
public interface IntCallback {
    void onResult(int result);
}
