/*
 * Builds the network call, parser and local-storage hooks for one school API request. The
 * constructor's type picks GET or POST, and both URL forms come from SchoolUrlFactory using the
 * same request params. The database step gets NoOpHandler, so that stage does nothing, and no
 * cache request is supplied. SchoolResponseParser turns the body into the result that goes to the
 * listener.
 */
package com.obdera.accmobile.school.request2;

import com.obdera.accmobile.school.callback.NoOpHandler;
import com.obdera.accmobile.school.parser.SchoolResponseParser;
import com.obdera.accmobile.school.url.SchoolUrlFactory;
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

/**
 * 校园接口请求
 */
public class SchoolRequest extends BaseProvider {
    private int type;


    /**
     * type selects the HTTP method in createNetRequest: 0 means GET, and any other value means
     * POST.
     */
    public SchoolRequest(RequestParams baseType, ResultListener listener, int type) {
        super(baseType, listener);
        this.type = type;
    }


    @Override
    public VolleyStringRequest createNetRequest() {
        // GET puts everything into the full URL from getUrl. POST sends to the base URL and
        // carries the values from buildParams as the request parameters instead.
        if (type == 0) {
            // GET 请求
            return new JsonGetRequest(SchoolUrlFactory.getInstance().getUrl(baseType));
        } else {
            // POST请求
            return new JsonPostRequest(SchoolUrlFactory.getInstance().buildBaseUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    // The qualified SchoolRequest.this.baseType makes the anonymous subclass read
                    // the outer request's params.
                    return SchoolUrlFactory.getInstance().buildParams(SchoolRequest.this.baseType);
                }
            };
        }
    }

    @Override
    public DbProvider createDbProvider() {
        return new NoOpHandler<>(baseType);
    }

    /**
     * Returning null means this request supplies no cache step.
     */
    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser createParser() {
        return new SchoolResponseParser<>();
    }
}
