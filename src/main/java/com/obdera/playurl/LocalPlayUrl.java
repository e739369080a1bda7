package com.obdera.playurl;

import io.reactivex.Observable;

class LocalPlayUrl extends PlayUrlSource {
    LocalPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return given(playUrlBean.getPlayUrl());
    }
}
