/*
 * Supplies the framework pieces for one question-library API call. It builds a GET or POST network
 * request whose URL and form fields come from ApiUrlBuilder for the inherited baseType, and a
 * QuestionResponseHandler to parse the reply. The cache-request and database-provider factories
 * both return null here.
 */
package com.telnofen.questionlibray.phone.request;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.phone.parse.response.QuestionResponseHandler;
import com.telnofen.questionlibray.phone.e.url.ApiUrlBuilder;

import java.util.Map;

public class QuestionRequestLoader<T> extends BaseProvider<T> {

    private int requestType;

    /**
     * 构建一个基类请求器
     *
     * @param params      请求参数
     * @param listener    结果监听器
     * @param requestType 请求类型：0是get请求，其他是post请求
     */
    public QuestionRequestLoader(RequestParams params, ResultListener<T> listener, int requestType) {
        super(params, listener);
        this.requestType = requestType;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // A requestType of 0 selects GET on getUrl. Any other value, such as 1 or -1, selects POST
        // on getFallbackUrl.
        if (requestType == 0) {
            return new JsonGetRequest(
                    ApiUrlBuilder.getInstance().getUrl(
                            baseType
                    )
            );
        } else {
            return new JsonPostRequest(
                    ApiUrlBuilder.getInstance().getFallbackUrl(
                            baseType
                    )
            ) {
                @Override
                public Map<String, String> buildParams() {
                    // Reads baseType through the outer instance each time parameters are
                    // requested, so it uses the value current at that moment, not the one at
                    // construction.
                    return ApiUrlBuilder.getInstance().buildParams(
                            QuestionRequestLoader.this.baseType
                    );
                }
            };
        }
    }

    @Override
    public DbProvider<T> createDbProvider() {
        return null;
    }

    @Override
    public ResponseParser<T> createParser() {
        // Returns a new handler on each call, so the stored result field is never shared between
        // parsers made here.
        return new QuestionResponseHandler<>();
    }
}
