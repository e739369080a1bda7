/*
 * Builds a request whose HTTP method depends on the mode given at construction. Mode 0 sends a GET
 * to HomeUrlFactory.getUrl with the factory's parameters attached. Any other mode sends a POST to
 * getUrlPrefix, with the parameters supplied through buildParams. Both paths use the same
 * baseType, replies go to HomeListParser, and the database provider and the cache request are
 * null.
 */
package com.obdera.accmobile.home.request;

import java.util.Map;

import com.obdera.accmobile.home.forum.HomeUrlFactory;
import com.obdera.accmobile.home.parser.HomeListParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 根据mode选择get或post的首页列表请求
 *
 */
public class SwitchableRequest<S> extends BaseProvider<S> {
    /**
     * Any nonzero value, negative ones included, selects POST.
     */
    private int mode;//0为get请求，其他为post请求


    public SwitchableRequest(RequestParams params, ResultListener listener, int mode) {
        super(params, listener);
        this.mode = mode;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        if (mode == 0) {
            JsonGetRequest jsonGetRequest = new JsonGetRequest(HomeUrlFactory.getInstance().getUrl(baseType));
            jsonGetRequest.setRequestParams(HomeUrlFactory.getInstance().getParams(baseType));
            return jsonGetRequest;
        } else {
            return new JsonPostRequest(HomeUrlFactory.getInstance().getUrlPrefix(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    // SwitchableRequest.this reaches the outer provider's baseType from inside the
                    // anonymous request. The parameter map is fetched each time buildParams runs,
                    // not when the request object is created.
                    return HomeUrlFactory.getInstance().getParams(SwitchableRequest.this.baseType);
                }
            };
        }
    }

    @Override
    public DbProvider createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser createParser() {
        return new HomeListParser<S>();
    }
}
