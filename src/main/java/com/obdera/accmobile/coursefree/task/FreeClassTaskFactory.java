/*
 * Supplies the request pieces for a free-class call on top of BaseProvider. The network request is
 * a JSON GET whose URL comes from ApiUrlBuilder for the inherited baseType. No database or cache
 * layer is supplied. Parsing goes to FreeCourseDispatchParser, which handles only three ApiUrl
 * values.
 */
package com.obdera.accmobile.coursefree.task;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.accmobile.coursefree.api.config.ApiUrlBuilder;
import com.obdera.accmobile.coursefree.parser.FreeCourseDispatchParser;

public class FreeClassTaskFactory extends BaseProvider  {

    public FreeClassTaskFactory(RequestParams requestParams, ResultListener listener) {
        super(requestParams, listener);

    }

    /**
     * The URL depends only on baseType, the request type passed in through RequestParams to the
     * base class.
     */
    @Override
    public VolleyStringRequest createNetRequest() {
        ApiUrlBuilder apiUrlBuilder = new ApiUrlBuilder();
        return new JsonGetRequest(apiUrlBuilder.buildMobileUrl(baseType));
    }

    /**
     * Returns null: this factory offers no database provider.
     */
    @Override
    public DbProvider createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    /**
     * The dispatch parser casts the request type to ApiUrl, so baseType here must be an ApiUrl.
     */
    @Override
    public ResponseParser createParser() {
        return  new FreeCourseDispatchParser<>();
    }

}
