/*
 * Pairs a GET request to the URL that WebcastUrlFactory gives for the inherited baseType with an
 * InformationParser for the reply. It returns null for both the database provider and the cache
 * request, so it supplies only the network request and the parser.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.forum.WebcastUrlFactory;
import com.obdera.accmobile.home.parser.InformationParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class CourseRequest<S> extends BaseProvider<S> {


    public CourseRequest(RequestParams params, ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        return new JsonGetRequest(WebcastUrlFactory.getInstance().getUrl(baseType));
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
        // A new parser instance is created on every call.
        return new InformationParser<S>();
    }
}
