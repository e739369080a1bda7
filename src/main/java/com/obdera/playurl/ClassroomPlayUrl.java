/*
 * Play-url strategy that plays the bean's orgPlayUrl unchanged; an empty value fails through
 * given().
 */
package com.obdera.playurl;

import io.reactivex.Observable;

class ClassroomPlayUrl extends PlayUrlSource {
    ClassroomPlayUrl(PlayUrlBean playUrlBean) {
        super(playUrlBean);
    }

    @Override
    Observable<PlayUrlBean> requestPlayUrl() {
        return given(playUrlBean.getOrgPlayUrl());
    }
}
