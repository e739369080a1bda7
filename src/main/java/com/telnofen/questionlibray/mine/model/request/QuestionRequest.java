/*
 * Framework provider that sends one request for baseType and reads the reply. It builds the URL
 * through the ApiRequestBuilder singleton and picks GET or POST from requestType. Replies are
 * parsed with QuestionResponseParser, and no database or cache provider is supplied.
 */
package com.telnofen.questionlibray.mine.model.request;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.mine.model.api.ApiRequestBuilder;
import com.telnofen.questionlibray.mine.model.parser.QuestionResponseParser;

import java.util.Map;

public class QuestionRequest<S> extends BaseProvider<S> {
    // 0 sends a GET request, any other value a POST request
    private int requestType;

    /**
     * requestType is fixed at construction; pass 0 for GET.
     */
    public QuestionRequest(RequestParams params, ResultListener<S> listener, int requestType) {
        super(params, listener);
        this.requestType = requestType;
    }


    /**
     * The GET URL carries everything, while the POST gets its URL here and its body from
     * buildParams in the anonymous subclass.
     */
    @Override
    public VolleyStringRequest createNetRequest() {

        if (requestType == 0) {
            return new JsonGetRequest(
                    ApiRequestBuilder.getInstance().buildGetUrl(baseType));

        } else {
            // The overridden buildParams reads baseType through QuestionRequest.this each time the
            // request asks for its body.
            return new JsonPostRequest(
                    ApiRequestBuilder.getInstance().buildPostUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    return ApiRequestBuilder.getInstance().buildParams(QuestionRequest.this.baseType);
                }
            };
        }
    }


    /**
     * A new parser is created on each call, so no parser state is shared between requests.
     */
    @Override
    public ResponseParser<S> createParser() {
        return new QuestionResponseParser<>();
    }


    /**
     * Returns null: this provider supplies no database provider.
     */
    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    /**
     * Returns null: no cache request is supplied.
     */
    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }
}
