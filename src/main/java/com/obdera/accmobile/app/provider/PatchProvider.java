/*
 * Network-only provider that sends a GET to the URL RequestBuilder builds for baseType and turns
 * the reply into DeviceBean items using DeviceParser. Both the database and cache factories return
 * null.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.accmobile.app.parser.DeviceParser;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class PatchProvider<S> extends BaseProvider<S> {
    public PatchProvider(RequestParams requestParams, ResultListener<S> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        return new JsonGetRequest(new RequestBuilder().getUrl(baseType));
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
        // DeviceParser yields beans only when the reply's code is "1" and mlist is non-empty;
        // otherwise parse returns an empty list.
        return new DeviceParser<>();
    }
}
