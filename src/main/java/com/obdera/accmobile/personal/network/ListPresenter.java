/*
 * BaseProvider subclass whose network request is a JsonGetRequest to the URL PersonalUrlProvider
 * maps from the inherited baseType, with replies turned into S by RecommonTaskParser.
 * createDbProvider and createCacheRequest both return null, so this class supplies only the
 * request and the parser.
 */
package com.obdera.accmobile.personal.network;

import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.parser.RecommonTaskParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class ListPresenter<S> extends BaseProvider<S>{


	public ListPresenter(RequestParams requestParams, ResultListener<S> dataListener) {
		super(requestParams, dataListener);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
		return new JsonGetRequest(
				PersonalUrlProvider.getInstance().getUrl(baseType));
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
		// A fresh parser is returned on each call, and its type argument is inferred from S.
		return new RecommonTaskParser<>();
	}
}
