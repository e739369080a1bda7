/*
 * Network-only provider that issues a GET to the URL RequestBuilder builds for baseType and
 * supplies no database or cache stage. Replies are decoded by PatchParser, so the result shape
 * depends on the RequestType held in that parser's inherited params field.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.accmobile.app.parser.PatchParser;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class DeviceProvider<S> extends BaseProvider<S> {

    public DeviceProvider(RequestParams requestParams, ResultListener<S> resultListener) {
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
        // PatchParser only produces beans for IS_PATCH, PATCH_PROGRAM and GET_ACTIVITY_DATE;
        // requests of any other type yield a null list from parse.
        return new PatchParser<>();
    }

}
