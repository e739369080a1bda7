/*
 * Provides a GET request to the URL that HomeUrlFactory gives for the inherited baseType, and a
 * ColumnLevelParser for the reply. The database provider and the cache request are null. Unlike
 * the plain sibling requests, the parser is handed baseType before it is returned.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.parser.ColumnLevelParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class ParamRequest<S> extends BaseProvider<S> {
    public ParamRequest(RequestParams params, ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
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
        ColumnLevelParser<S> parser = new ColumnLevelParser<S>();
        // The parser receives the same baseType value that selected the URL in createNetRequest.
        parser.setParams(baseType);
        return parser;
    }
}
