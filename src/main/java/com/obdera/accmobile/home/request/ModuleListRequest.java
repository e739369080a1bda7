/*
 * Pairs a GET request to the URL that HomeUrlFactory gives for the inherited baseType with a
 * NewsContentParser for the reply. The database provider and the cache request are both returned
 * as null, so this class contributes only the network request and the parser to its base provider.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.parser.NewsContentParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 模块列表请求
 * 
 */
public class ModuleListRequest<S> extends BaseProvider<S> {
    public ModuleListRequest(RequestParams params,
                               ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL is resolved from baseType on every call, through HomeUrlFactory.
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
        return new NewsContentParser<S>();
    }
}
