/*
 * Supplies the login module's network request, where mode picks a GET or a POST built from
 * LoginUrlBuilder for the inherited baseType. Responses go through a fresh LoginResponseParser,
 * and no database or cache layer is supplied.
 */
package com.obdera.accmobile.login.model.request;

import com.obdera.accmobile.login.model.parser.LoginResponseParser;
import com.obdera.accmobile.login.model.url.LoginUrlBuilder;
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
 * 登录请求管理类
 */
public class LoginRequest<S> extends BaseProvider<S> {
    private int mode;

    public LoginRequest(RequestParams requestParams, ResultListener<S> resultListener, int i) {
        super(requestParams, resultListener);
        // Only 0 means GET; every other value, such as 1, gives a POST.
        mode = i;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        if (mode == 0) {
            return new JsonGetRequest(LoginUrlBuilder.getInstance().getUrl(baseType));
        } else {
            return new JsonPostRequest(LoginUrlBuilder.getInstance().getLoginUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    // Body parameters are read from LoginUrlBuilder each time the request asks for
                    // them, keyed by the same baseType as the URL.
                    return LoginUrlBuilder.getInstance().getParams(baseType);
                }
            };
        }
    }

    @Override
    public DbProvider<S> createDbProvider() {
        // Returning null here and in createCacheRequest leaves the request with no database or
        // cache source.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        return new LoginResponseParser<S>();
    }

}
