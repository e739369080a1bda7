/*
 * Supplies the framework with requests for topic calls: a GET or POST Volley request built through
 * TopicUrlBuilder, chosen by the mode passed in. Replies are parsed with TopicResponseHandler. No
 * cache request or database provider is supplied.
 */
package com.telnofen.questionlibray.topic.task;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.topic.api.TopicUrlBuilder;
import com.telnofen.questionlibray.topic.parser.TopicResponseHandler;

import java.util.Map;

public class TaskFactory<T> extends BaseProvider<T> {

    private int mode;

    public TaskFactory(RequestParams baseType, ResultListener<T> resultListener, int method) {
        super(baseType, resultListener);
        this.mode = method;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        VolleyStringRequest volleyRequest = null;
        // mode 0 sends the parameters in the URL, any other mode posts them
        if (mode == 0) {
            // The URL already holds every parameter and the pkey, signed when this request object
            // is created.
            volleyRequest = new JsonGetRequest(TopicUrlBuilder.getInstance().buildUrl(baseType));
        } else {
            // The constructor argument is whatever appendCommonParams returns. The body parameters
            // come from the overridden buildParams, which signs the map again with a fresh time
            // each time the framework calls it.
            volleyRequest = new JsonPostRequest(TopicUrlBuilder.getInstance().appendCommonParams(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    return TopicUrlBuilder.getInstance().buildParams(baseType);
                }
            };
        }
        return volleyRequest;
    }

    @Override
    public ResponseParser<T> createParser() {
        return new TopicResponseHandler<T>();
    }


    @Override
    public CacheRequest createCacheRequest() {
        // Returning null here and below leaves this provider without cache or database access.
        return null;
    }

    @Override
    public DbProvider<T> createDbProvider() {
        return null;
    }
}
