/*
 * Makes a general FAQ-centre GET request whose URL the builder derives from the inherited
 * baseType, parsed by a GenericParser typed to S. It supplies no database or cache provider, so
 * only the network request is used.
 */
package com.obdera.accmobile.faq.request2;

import com.obdera.accmobile.faq.request.parser.GenericParser;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 问答中心通用请求
 *
 */
public class GenericRequest<S> extends BaseProvider<S> {

	public GenericRequest(RequestParams requestParams, ResultListener<S> listener) {
		super(requestParams, listener);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
		return new JsonGetRequest(new FaqRequestBuilder2().getUrl(baseType));
	}

	@Override
	public DbProvider<S> createDbProvider() {
		return null;
	}

	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		// The parser shares the type parameter S with the ResultListener, so the caller fixes the
		// result type when constructing the request.
		return new GenericParser<S>();
	}


}
