/*
 * Loads Major data with a GET to the URL that CourseUrlFactory maps from the inherited baseType,
 * parsing the reply with MajorParser. No database provider or cache request is supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.entity.Major;
import com.obdera.accmobile.course.parser.MajorParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class MajorLoader extends BaseProvider<Major> {
    public MajorLoader(RequestParams requestParams, ResultListener<Major> resultListener) {
            super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL alone carries the request, because no parameters are attached, so the result
        // depends on baseType and the factory's mapping for it.
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<Major> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<Major> createParser() {
        return new MajorParser();
    }
}
