/*
 * Play-url strategy that requests the m3u8 address under the id edu_course, which fills playUrl
 * and the spare domain.
 */
package com.obdera.playurl;

import io.reactivex.Observable;

class EduPlayUrl extends PlayUrlSource {
    EduPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return requestHls("edu_course");
    }
}
