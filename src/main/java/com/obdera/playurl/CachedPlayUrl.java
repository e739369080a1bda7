/*
 * Play-url strategy for a stored video: it builds a file path from the bean and passes it to
 * given().
 */
package com.obdera.playurl;

import java.io.File;

import io.reactivex.Observable;

class CachedPlayUrl extends PlayUrlSource {
    CachedPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    /**
     * The accessKey value is used as the parent directory; with a null accessKey, File falls back
     * to the bare file name.
     */
    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        // 已下载的视频：下载目录中的 videofile.mp4
        return given(new File(playUrlBean.getAccessKey(), "videofile.mp4").getPath());
    }
}
