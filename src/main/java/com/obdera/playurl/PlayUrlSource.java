/*
 * Base of the play-url strategies: each subclass wraps one shared PlayUrlBean and returns an
 * Observable that emits that same bean with playUrl filled in. given() handles addresses that are
 * already known, whether found in the bean or built from it, and requestHls() sets the interface
 * id and maps the server reply into the bean. The bean is changed in place, so anyone holding it
 * sees the new values; release() is an empty hook.
 */
package com.obdera.playurl;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 播放地址的获取策略，PlayUrlFactory按playType选择
 */
abstract class PlayUrlSource {
    protected final PlayUrlBean playUrlBean;

    PlayUrlSource(PlayUrlBean playUrlBean) {
        this.playUrlBean = playUrlBean;
    }

    abstract Observable<PlayUrlBean> requestPlayUrl();

    void release() {
    }

    // 向服务器请求m3u8地址，playUrlId决定走普通课还是edu课接口
    Observable<PlayUrlBean> requestHls(String playUrlId) {
        // This is set when requestHls is called, before any subscription, so the id is already in
        // the bean when getVideoPathForHls receives it.
        playUrlBean.setPlayUrlId(playUrlId);
        return PlayUrlClient.getInstance().getVideoPathForHls(playUrlBean).map(new Function<PlayUrlResponse, PlayUrlBean>() {
            @Override
            public PlayUrlBean apply(PlayUrlResponse response) {
                // Both fields are overwritten on every reply, including with null when the reply
                // lacks them.
                playUrlBean.setPlayUrl(response.getUrl());
                playUrlBean.setHlsDomainPlayUrl(response.getSpareDomain());
                return playUrlBean;
            }
        });
    }

    // 地址已在playUrlBean中给出
    Observable<PlayUrlBean> given(String url) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so both cases end in
        // the error.
        if (TextUtils.isEmpty(url)) {
            return Observable.error(new PlayUrlException(0x3E9, "playUrl empty"));
        }
        // The bean is written when given() is called, not on subscription, so it changes even if
        // nobody subscribes.
        playUrlBean.setPlayUrl(url);
        return Observable.just(playUrlBean);
    }
}
