/*
 * Provider built from ShoppingUrlFactory rather than ShopUrlFactory. The convType argument chooses
 * GET when it is 0 and POST otherwise, and only the GET branch gets a custom retry policy. Neither
 * branch has a database or cache stage, and replies are parsed by a CartParser.
 */
package com.obdera.accmobile.shopping.net.request;

import com.android.volley.DefaultRetryPolicy;
import com.obdera.accmobile.shopping.order.config.ShoppingUrlFactory;
import com.obdera.accmobile.shopping.parser.CartParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

/**
 * 带重试策略的pay网络请求类
 * 
 * 
 */

public class RetryRequest extends BaseProvider {
    /**
     * Fixed in the constructor: 0 means GET, and every other value means POST.
     */
    private int type;

    /**
     * 
     * @param oneRequestParams
     * @param baseResultListener
     * @param convType
     *            为0时使用GET请求，否则使用POST请求
     */
    public RetryRequest(RequestParams oneRequestParams, ResultListener baseResultListener, int convType) {
        super(oneRequestParams, baseResultListener);
        this.type = convType;
    }

    /**
     * 设置请求参数和地址
     */
    @Override
    public VolleyStringRequest createNetRequest() {
        if (type == 0) {
            JsonGetRequest req = new JsonGetRequest(ShoppingUrlFactory.getInstance().getUrl(baseType));
            req.setRequestParams(ShoppingUrlFactory.getInstance().getParams(baseType));
            // The first attempt times out after 10000 ms, and one retry is allowed. Volley grows
            // the timeout by timeout times multiplier on a retry, so with 1.0 the second attempt
            // waits 20000 ms, about 30 s in all before an error.
            req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            return req;
        } else {
            // The POST branch keeps Volley's default retry policy. Its body comes lazily from
            // getParams, reached through the outer instance's baseType.
            VolleyStringRequest volleyRequest = new JsonPostRequest(ShoppingUrlFactory.getInstance().getBaseUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {

                    return ShoppingUrlFactory.getInstance().getParams(RetryRequest.this.baseType);
                }
            };
            return volleyRequest;
        }
    }

    /**
     * 设置请求参数,如果已经在前面设置过了，这设置为null
     */
    @Override
    public DbProvider createDbProvider() {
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
    public ResponseParser createParser() {
        return new CartParser();
    }
}
