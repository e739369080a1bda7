/*
 * Supplies request pieces for the description request, which is a JSON GET whose URL ApiUrlBuilder
 * derives from baseType. No database or cache provider is given. Responses go to
 * FreeCourseDispatchParser, so only its three ApiUrl types yield results, and any other type is
 * reported as a failure.
 */
package com.obdera.accmobile.coursefree.task;

import com.obdera.accmobile.coursefree.api.config.ApiUrlBuilder;
import com.obdera.accmobile.coursefree.parser.FreeCourseDispatchParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class FreeDescribeTaskFactory<S> extends BaseProvider<S> {
    public FreeDescribeTaskFactory(RequestParams requestParams, ResultListener<S> listener) {
        super(requestParams, listener);
    }

    /**
     * The URL comes solely from baseType, the request type the base class took from RequestParams.
     */
    @Override
    public VolleyStringRequest createNetRequest() {
        ApiUrlBuilder apiUrlBuilder = new ApiUrlBuilder();
        return new JsonGetRequest(apiUrlBuilder.buildMobileUrl(baseType));
    }

    /**
     * Returns null: no database provider is offered.
     */
    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    /**
     * A new dispatch parser is created each time, each with its own loader.
     */
    @Override
    public ResponseParser<S> createParser() {
        return new FreeCourseDispatchParser<S>();
    }
}
