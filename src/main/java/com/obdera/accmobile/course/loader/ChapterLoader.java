/*
 * Fetches chapter data through the framework provider, choosing GET or POST by a flag fixed at
 * construction. The URL and POST parameters come from the CourseRequest singleton keyed by the
 * inherited baseType. Responses go through the course module's own parser, and no database
 * provider or cache request is supplied.
 */
package com.obdera.accmobile.course.loader;

import com.obdera.accmobile.course.request2.CourseRequest;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

public class ChapterLoader<S> extends BaseProvider<S> {
    /**
     * 0 selects GET, and any other value, including negatives, selects POST.
     */
    private int type; //0 采用GET请求，其他采用POST请求

    public ChapterLoader(RequestParams requestParams, ResultListener<S> resultListener, int type) {
        super(requestParams, resultListener);
        this.type = type;
    }

    @Override
    public VolleyStringRequest createNetRequest() {

        if (type == 0) {
            return new JsonGetRequest(CourseRequest.getInstance().getRequestUrl(baseType));
        } else {
            // The anonymous subclass builds its body parameters only when buildParams is invoked,
            // so it reads baseType at that moment rather than when the request is created.
            return new JsonPostRequest(CourseRequest.getInstance().getPostUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    return CourseRequest.getInstance().buildParams(ChapterLoader.this.baseType);
                }
            };
        }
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
        // Fully qualified because the framework's ResponseParser is imported under the same simple
        // name.
        return new com.obdera.accmobile.course.parser.ResponseParser<>();
    }
}
