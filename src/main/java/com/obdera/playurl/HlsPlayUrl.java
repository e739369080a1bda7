/*
 * Play-url strategy that plays hlsDomainPlayUrl, the field that requestHls fills from the
 * response's spare domain.
 */
package com.obdera.playurl;

import io.reactivex.Observable;

class HlsPlayUrl extends PlayUrlSource {
    HlsPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return given(playUrlBean.getHlsDomainPlayUrl());
    }
}
