package com.obdera.playurl;

import io.reactivex.Observable;

class CachedPlayUrl extends PlayUrlSource {
    CachedPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return given(playUrlBean.getPlayUrl());
    }
}
