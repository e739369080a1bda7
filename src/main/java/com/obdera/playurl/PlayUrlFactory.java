/*
 * Chooses one play-URL strategy per request from the bean's playType, runs its request on an io
 * thread and delivers the result on the main thread. Only the most recent strategy is kept. Each
 * getPlayUrl call releases the previous strategy before creating the next one. releaseStrategy can
 * also be called on its own.
 */
package com.obdera.playurl;

import com.obdera.player.PlayerLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class PlayUrlFactory {
    private PlayUrlSource currentStrategy;

    private static final class PlayUrlFactoryHolder {
        private static final PlayUrlFactory instance = new PlayUrlFactory();
    }

    private PlayUrlFactory(){}

    public static PlayUrlFactory getInstance() {
        return PlayUrlFactoryHolder.instance;
    }

    public Observable<PlayUrlBean> getPlayUrl (PlayUrlBean playUrlBean) {
        // The bean must not be null: it is dereferenced here, before the previous strategy is
        // released.
        PlayerLog.debug("PlayUrlFactory", "getPlayUrl: playUrlBean " + playUrlBean.getPlayUrl());

        // 释放上次的策略
        releaseStrategy();

        // releaseStrategy has just cleared the field, so a type outside 1 to 7 leaves it null and
        // leads to the error below instead of reusing an old strategy.
        switch (playUrlBean.getPlayType()) {
            case 1: currentStrategy = new CommonPlayUrl(playUrlBean); break;
            case 2: currentStrategy = new EduPlayUrl(playUrlBean); break;
            case 3: currentStrategy = new ClassroomPlayUrl(playUrlBean); break;
            case 4: currentStrategy = new HlsPlayUrl(playUrlBean); break;
            case 5: currentStrategy = new DirectPlayUrl(playUrlBean); break;
            case 6: currentStrategy = new LocalPlayUrl(playUrlBean); break;
            case 7: currentStrategy = new CachedPlayUrl(playUrlBean); break;
        }

        if (currentStrategy == null) {
            PlayerLog.warn("PlayUrlFactory", "getPlayUrl: 目标PlayUrl类型不存在");
            return Observable.error(new PlayUrlException(0x3E9, "target playUrl not there"));
        }

        return currentStrategy.requestPlayUrl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clearing the field after release means a second call does nothing until a new strategy is
     * created.
     */
    public void releaseStrategy() {
        if (currentStrategy != null) {
            currentStrategy.release();
            currentStrategy = null;
        }
    }

}
