/*
 * Builds the network request for an expert-module call from the inherited baseType. When type is 0
 * it builds a GET request to the URL made from baseType. Any other type gives a POST request to
 * the template URL, with body parameters built from baseType when the request asks for them.
 * Replies go through ExpertListParser, and no database provider or cache request is supplied.
 */
package com.telnofen.questionlibray.expert.model.request;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.expert.model.param.UrlBuilder;
import com.telnofen.questionlibray.expert.model.parser.ExpertListParser;

import java.util.Map;

/**
 * 类描述：网络请求封装类
 *
 */
public class ExpertRequest<S> extends BaseProvider<S> {
    /**
     * 0 代表查询数据时的请求，是Get请求
     * 1 代表提交数据时的请求，是Post请求
     */
    private int type;

    /**
     * @param params           请求的参数信息
     * @param requestListeners 请求返回后的callback
     * @param type             0 代表查询数据时的请求，是Get请求; 1 代表提交数据时的请求，是Post请求
     */
    public ExpertRequest(RequestParams params, ResultListener<S> requestListeners, int type) {
        super(params, requestListeners);
        // The request kind is fixed at construction and read later when createNetRequest runs.
        this.type = type;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // Only 0 selects GET; every other value, for example 1 or 2, falls to the POST branch.
        if (type == 0) {
            return new JsonGetRequest(UrlBuilder.getInstance().buildUrl(baseType));
        } else {
            return new JsonPostRequest(UrlBuilder.getInstance().getTempleUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    // Qualified with ExpertRequest.this so the name resolves to the enclosing
                    // provider's baseType and not to any member of the anonymous request.
                    return UrlBuilder.getInstance().buildParams(ExpertRequest.this.baseType);
                }
            };
        }
    }

    @Override
    public ResponseParser<S> createParser() {
        return new ExpertListParser<S>();
    }

    @Override
    public DbProvider<S> createDbProvider() {
        // Returns null, so this provider offers no database layer.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        // Returns null, so no cache request is built.
        return null;
    }
}
