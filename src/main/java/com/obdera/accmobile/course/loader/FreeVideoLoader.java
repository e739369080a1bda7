/*
 * Loads free-preview video data with a GET to the URL that CourseUrlFactory maps from the
 * inherited baseType, parsing the reply into FreeVideo with FreeVideoParser. No database provider
 * or cache request is supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.parser.FreeVideoParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.FreeVideo;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 免费体验加载
 */
public class FreeVideoLoader extends BaseProvider<FreeVideo> {
    public FreeVideoLoader(RequestParams requestParams, ResultListener<FreeVideo> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // Uses the same factory and GET path as the other course loaders, with no parameters
        // attached, so only the parser sets this loader apart.
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<FreeVideo> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<FreeVideo> createParser() {
        return new FreeVideoParser();
    }
}
