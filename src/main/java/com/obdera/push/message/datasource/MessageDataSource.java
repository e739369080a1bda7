/*
 * Network-only provider for message requests. It offers no cache request or database provider,
 * builds a GET request from the URL that MessageUrlProvider makes for the stored request type, and
 * parses responses with MessageResponseParser.
 */
package com.obdera.push.message.datasource;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.push.message.config.MessageUrlProvider;
import com.obdera.push.message.response.MessageResponseParser;

/**
 * 消息相关的dataSource(只涉及网络请求)
 */
public class MessageDataSource<S> extends BaseProvider<S> {

    public MessageDataSource(RequestParams baseType, ResultListener<S> listener) {
        super(baseType, listener);
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
	public VolleyStringRequest createNetRequest() {
		// A new URL provider on each call means the URL carries the current time and the type's
		// current parameters.
		MessageUrlProvider messageUrlProvider = new MessageUrlProvider();
		String url = messageUrlProvider.buildUrl(baseType);
		VolleyStringRequest stringRequest = new JsonGetRequest(url);
		return stringRequest;
	}

    @Override
    public DbProvider<S> createDbProvider() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        return new MessageResponseParser<S>();
    }

}
