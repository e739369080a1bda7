/*
 * Play-url strategy that asks the server for the m3u8 address under the id common_course, through
 * requestHls.
 */
package com.obdera.playurl;

import io.reactivex.Observable;

class CommonPlayUrl extends PlayUrlSource {
    CommonPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return requestHls("common_course");
    }
}
