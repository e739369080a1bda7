/*
 * Parameterless callback that signals an asynchronous loading step has finished.
 */
package com.obdera.accmobile.hlsplayer.controller;

/**
 * 完成之后的回调
 */
public interface CompletionCallback {
    public void onComplete();
}
