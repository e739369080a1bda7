/*
 * BaseProvider subclass that builds a JsonGetRequest to the URL PersonalUrlProvider returns for
 * the inherited baseType and parses the reply into S with BooleanResultParser. It returns null for
 * both the database provider and the cache request, so only the network request and the parser
 * come from this class.
 */
package com.obdera.accmobile.personal.network;

import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.parser.BooleanResultParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class DetailPresenter<S> extends BaseProvider<S>{

	public DetailPresenter(RequestParams baseParams, ResultListener<S> dataListener) {
		super(baseParams, dataListener);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
		// A new request is built on each call, and its endpoint depends only on baseType.
		return new JsonGetRequest(PersonalUrlProvider.getInstance().getUrl(baseType));
	}

	@Override
	public com.obdera.framework.request.provider.db.DbProvider<S> createDbProvider() {
		return null;
	}

	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		return new BooleanResultParser<>();
	}
}
