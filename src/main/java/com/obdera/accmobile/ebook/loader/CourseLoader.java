/*
 * Network-only provider that issues a GET to the URL BookUrlManager maps from the inherited
 * baseType and parses the answer with TutorShipClassifyParser. Request params and listener are
 * passed straight through to BaseProvider.
 */
package com.obdera.accmobile.ebook.loader;

import com.obdera.accmobile.ebook.net.api.BookUrlManager;
import com.obdera.accmobile.ebook.parser.TutorShipClassifyParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class CourseLoader<S> extends BaseProvider<S> {
	public CourseLoader(RequestParams requestParams, ResultListener<S> listener) {
		super(requestParams, listener);
	}


	@Override
	public VolleyStringRequest createNetRequest() {
		// Just the URL is supplied; the request gets no params of its own.
		return new JsonGetRequest(BookUrlManager.getInstance().getUrl(baseType));
	}

	@Override
	public DbProvider<S> createDbProvider() {
		// No database provider and, below, no cache request are supplied.
		return null;
	}

	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser<S> createParser() {
		return new TutorShipClassifyParser<>();
	}
}
