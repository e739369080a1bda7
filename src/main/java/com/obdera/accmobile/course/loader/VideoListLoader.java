/*
 * Loads video-list data. It builds a GET request from the URL and the parameters that
 * CourseUrlFactory maps from the inherited baseType, then chooses the parser by that same type. No
 * database provider or cache request is supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.parser.LiveVideoPartParser;
import com.obdera.accmobile.course.parser.VideoPartParser;
import com.obdera.accmobile.course.request2.CourseUrlFactory;
import com.obdera.accmobile.course.request2.CourseUrlType;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class VideoListLoader<S> extends BaseProvider<S> {

    public VideoListLoader(RequestParams requestParams, ResultListener<S> resultListener) {
        super(requestParams, resultListener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        JsonGetRequest request = new JsonGetRequest(CourseUrlFactory.getInstance().getUrl(baseType));
        // Unlike the other course loaders, this one attaches factory-built parameters to the
        // request, so the same baseType supplies both the URL and its parameters.
        request.setRequestParams(CourseUrlFactory.getInstance().getParams(baseType));
        return request;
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
        ResponseParser responseParser = null;
        // baseType must be a CourseUrlType or the cast fails. VIDEO_LIST maps to
        // LiveVideoPartParser and FREE_VIDEO maps to VideoPartParser. Any other type leaves the
        // result null.
        switch ((CourseUrlType) baseType) {
            case VIDEO_LIST:
                responseParser = new LiveVideoPartParser<S>();
                break;
            case FREE_VIDEO:
                responseParser = new VideoPartParser();
                break;
        }
        return responseParser;
    }
}
