/*
 * Loads a course-ware list with a GET to the URL that CourseUrlFactory gives for the inherited
 * baseType, parsing the reply with CwareListParser. No database provider or cache request is
 * supplied.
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

//默认课程加载
public class CwareDefaultLoader extends BaseProvider {
    /**
     * The superclass is used as a raw type here, so the Cware type argument appears only on this
     * constructor and the overridden methods. The request and the parser match CwareListLoader's.
     */
    public CwareDefaultLoader(RequestParams requestParams, ResultListener<Cware> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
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
