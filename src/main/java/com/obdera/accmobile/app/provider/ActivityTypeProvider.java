/*
 * Network-only provider for activity information. It builds a GET request from the URL
 * RequestBuilder derives for baseType and decodes the reply with ActivityTypeParser into a single
 * ActivityTypeBean. The database and cache factories return null, so it supplies no local stage of
 * its own.
 */
package com.obdera.accmobile.app.provider;

import com.obdera.accmobile.app.parser.ActivityTypeParser;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 活动信息
*/

public class ActivityTypeProvider<S> extends BaseProvider<S> {

    public ActivityTypeProvider(RequestParams requestParams, ResultListener<S> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL is rebuilt on every call from the inherited baseType, so it reflects whatever
        // that field holds at request time.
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
        return new ActivityTypeParser<>();
    }

}
