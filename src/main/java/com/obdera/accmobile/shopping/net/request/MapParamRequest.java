/*
 * Always-POST provider for the shop service, typed to result S. It posts to ShopUrlFactory's base
 * URL for baseType and supplies the form body from the factory's parameter map. It skips the
 * database and cache stages and parses replies with an OrderParser<S>.
 */
package com.obdera.accmobile.shopping.net.request;

import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.parser.OrderParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

/**
 * pay POST请求类
 * 
 * 
 */
public class MapParamRequest<S> extends BaseProvider<S> {
    public MapParamRequest(RequestParams oneRequestParams, ResultListener<S> baseResultListener) {
        super(oneRequestParams, baseResultListener);
    }

    /**
     * 设置请求参数和地址
     */
    @Override
    public VolleyStringRequest createNetRequest() {
        // The URL is resolved now, but buildParams calls getParams(baseType) each time the body is
        // requested. Parameter changes in the factory between creation and sending are therefore
        // picked up.
        VolleyStringRequest volleyRequest = new JsonPostRequest(ShopUrlFactory.getInstance().getBaseUrl(baseType)) {
            @Override
            public Map<String, String> buildParams() {
            return ShopUrlFactory.getInstance().getParams(MapParamRequest.this.baseType);
            }
        };
        return volleyRequest;
    }

    /**
     * 设置请求参数,如果已经在前面设置过了，这设置为null
     */
    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    /**
     * 设置缓存类
     */
    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        // Same parser class as the plain GET provider, but parameterised so its result type
        // matches the ResultListener<S> given to the constructor.
        return new OrderParser<S>();
    }
}
