/*
 * Provides a GET request to the URL that HomeUrlFactory returns for the inherited baseType, and a
 * ColumnListParser for its reply. Both the database provider and the cache request are returned as
 * null, so the network request and the parser are the only pieces this class supplies.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.parser.ColumnListParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 栏目列表请求
 *
 */
public class ColumnListRequest<S> extends BaseProvider<S> {

    public ColumnListRequest(RequestParams params,
                             ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL comes from HomeUrlFactory rather than WebcastUrlFactory and is resolved from
        // baseType on each call.
        return new JsonGetRequest(HomeUrlFactory.getInstance().getUrl(baseType));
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
        return new ColumnListParser<S>();
    }
}
