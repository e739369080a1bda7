/*
 * Loads a course-ware list through a GET to the URL that CourseUrlFactory maps from the inherited
 * baseType. The reply is parsed into Cware by CwareListParser, and no database provider or cache
 * request is supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.parser.CwareListParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * Cware列表
 */
public class CwareListLoader extends BaseProvider<Cware> {
    public CwareListLoader(RequestParams requestParams, ResultListener<Cware> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // Which list is fetched depends only on baseType and the URL the factory maps it to,
        // because this loader adds no parameters of its own.
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<Cware> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<Cware> createParser() {
        return new CwareListParser();
    }
}
