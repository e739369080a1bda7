/*
 * Loads VideoCondition data with a GET to the URL that CourseUrlFactory maps from the inherited
 * baseType, parsing the reply with VideoConditionParser. No database provider or cache request is
 * supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.entity.VideoCondition;
import com.obdera.accmobile.course.parser.VideoConditionParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class VideoConditionLoader extends BaseProvider<VideoCondition> {
    public VideoConditionLoader(RequestParams requestParams, ResultListener<VideoCondition> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // No parameters are attached, so the request depends only on baseType and the URL the
        // factory returns for it.
        return new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<VideoCondition> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<VideoCondition> createParser() {
        return new VideoConditionParser();
    }
}
