package com.obdera.accmobile.course.ui.video.callback;

/**
 * 视频列表回调（章节页持有一个，目前不声明回调方法）
 */
public interface VideoListCallback<T> {
}
