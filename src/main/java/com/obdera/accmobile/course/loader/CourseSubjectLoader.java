/*
 * Loads course subjects over the network. It sends a GET to the URL the CourseUrlFactory singleton
 * maps from the inherited baseType and parses the reply with CourseSubjectParser. It returns null
 * for both the database provider and the cache request.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.parser.CourseSubjectParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.coursenew.entity.CourseSubject;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class CourseSubjectLoader extends BaseProvider<CourseSubject> {
    public CourseSubjectLoader(RequestParams requestParams, ResultListener<CourseSubject> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // No parameters are attached here, unlike VideoListLoader, so everything the request
        // carries comes from the URL that getUrl returns for baseType.
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<CourseSubject> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<CourseSubject> createParser() {
        return new CourseSubjectParser();
    }
}
