/*
 * Supplies the pieces the base provider uses to fetch the notice topic list. The network request
 * is a JSON GET whose URL NoticeUrlBuilder resolves from the inherited baseType, and responses are
 * parsed by a new NoticeTopicDataSource. The database provider and the cache request are both
 * returned as null.
 */
package com.obdera.accmobile.notice.factory;

import com.obdera.accmobile.notice.net.parser.NoticeTopicDataSource;
import com.obdera.accmobile.notice.net.url.NoticeUrlBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 网络请求管理类
 */
public class NoticeListRequestFactory<S> extends BaseProvider<S> {

    public NoticeListRequestFactory(RequestParams params, ResultListener<S> listener) {
        super(params, listener);
    }

    // 获取请求网络的request
    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL is chosen only by the inherited baseType field, through the shared
        // NoticeUrlBuilder instance; the constructor's params are handed to the base class and are
        // not read here.
        return new JsonGetRequest(NoticeUrlBuilder.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        // A new parser is created on each call, typed with the same S that the listener receives.
        return new NoticeTopicDataSource<S>();
    }
}
