/*
 * Supplies the network request and parser for one kind of data. The request is a GET to the URL
 * that WebcastUrlFactory returns for the inherited baseType, and its reply goes to a new
 * CourseEduListParser. Both the database provider and the cache request come back as null, so this
 * class adds only the network request and the parser.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.forum.WebcastUrlFactory;
import com.obdera.accmobile.home.parser.CourseEduListParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class BannerRequest<S> extends BaseProvider<S> {


    public BannerRequest(RequestParams params, ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL is looked up from baseType each time this method is called.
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
        return new CourseEduListParser<S>();
    }
}
