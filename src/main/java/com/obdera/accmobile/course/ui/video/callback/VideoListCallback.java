/*
 * Gives onResult an empty default body, so an implementer that ignores selection needs no code.
 */
package com.obdera.accmobile.course.ui.video.callback;

import com.obdera.accmobile.hlsplayer.controller.ResultCallback;

/**
 * 视频列表回调：章节页把它交给视频列表适配器，点选小节时回调；章节页的实现不处理点选。
 */
public interface VideoListCallback<T> extends ResultCallback<T> {
    @Override
    default void onResult(T result) {
    }
}
