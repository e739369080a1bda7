/*
 * Provider for the live requests. It sends a JsonGetRequest to the URL that LiveUrlBuilder builds
 * for baseType, and passes the response to a LiveDataSource for parsing. The null database
 * provider and cache request mean results come only from the network.
 */
package com.obdera.accmobile.newliving.factory;

import com.obdera.accmobile.newliving.request.config.LiveUrlBuilder;
import com.obdera.accmobile.newliving.datasource.LiveDataSource;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class LiveDataFactory<S> extends BaseProvider<S> {
    public LiveDataFactory(RequestParams params, ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL depends only on baseType, the request type set up by the BaseProvider
        // constructor from params.
        VolleyStringRequest volleyStringRequest = new JsonGetRequest(LiveUrlBuilder.getInstance().buildUrl(baseType));
        return volleyStringRequest;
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
        return new LiveDataSource<>();
    }
}
