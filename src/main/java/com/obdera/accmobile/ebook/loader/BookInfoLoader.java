/*
 * Network-only provider that sends a GET to the address BookUrlManager maps from the inherited
 * baseType and decodes the response with SubjectBookParser. Its constructor passes the request
 * params and listener straight to BaseProvider.
 */
package com.obdera.accmobile.ebook.loader;

import com.obdera.accmobile.ebook.net.api.BookUrlManager;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.accmobile.ebook.parser.SubjectBookParser;

public class BookInfoLoader<S> extends BaseProvider<S> {

	public BookInfoLoader(RequestParams requestParams, ResultListener<S> listener) {
		super(requestParams, listener);
	}


	@Override
	public VolleyStringRequest createNetRequest() {
		// The request carries just the URL; no params are set on it.
		return new JsonGetRequest(BookUrlManager.getInstance().getUrl(baseType));
	}

	@Override
	public DbProvider<S> createDbProvider() {
		// Returning null here and below means no database or cache layer is provided.
		return null;
	}

	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		return new SubjectBookParser<>();
	}
}
