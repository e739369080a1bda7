/*
 * Play-url strategy that replays the playUrl already in the bean; given() writes back the same
 * value, or fails when it is empty.
 */
package com.obdera.playurl;

import io.reactivex.Observable;

class DirectPlayUrl extends PlayUrlSource {
    DirectPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return given(playUrlBean.getPlayUrl());
    }
}
