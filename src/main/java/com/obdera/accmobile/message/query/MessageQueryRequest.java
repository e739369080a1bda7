/*
 * Assembles the pieces a BaseProvider asks for, all keyed by the inherited baseType: no cache
 * request, a GET or POST network request chosen by mode, a MessageResponseParser for the response,
 * and a MessageListLoader as the database provider.
 */
package com.obdera.accmobile.message.query;

import com.obdera.accmobile.message.request.api.MessageUrlFactory;
import com.obdera.accmobile.message.fetch.MessageListLoader;
import com.obdera.accmobile.message.parser.MessageResponseParser;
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

public class MessageQueryRequest<S> extends BaseProvider<S> {

    // 0 发 get 请求，其他值发 post 请求
    private int mode;

    public MessageQueryRequest(RequestParams params, ResultListener<S> listener, int method) {
        super(params, listener);
        // The method argument is kept as is. For example, 1 or -1 both select POST, and only 0
        // selects GET.
        this.mode = method;
    }

    @Override
    public CacheRequest createCacheRequest() {
        // Returning null supplies no cache request for this provider.
        return null;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        VolleyStringRequest resultRequest;
        if (mode == 0) {
            //get 请求
            String url = MessageUrlFactory.getInstance().getUrl(baseType);
            resultRequest = new JsonGetRequest(url);
        } else {
            //post 请求
            String baseUrl = MessageUrlFactory.getInstance().buildBaseUrl(baseType);
            resultRequest = new JsonPostRequest(baseUrl) {
                @Override
                public Map<String, String> buildParams() {
                    // The map is built only when the request asks for it, using the outer
                    // instance's baseType through MessageQueryRequest.this.
                    return MessageUrlFactory.getInstance().buildParams(MessageQueryRequest.this.baseType);
                }
            };
        }
        return resultRequest;
    }

    @Override
    public ResponseParser<S> createParser() {
        return new MessageResponseParser<>();
    }

    @Override
    public DbProvider<S> createDbProvider() {
        // The loader receives baseType as its params and later casts it to MessageApi.
        return new MessageListLoader<>(baseType);
    }
}
