/*
 * Builds e-book requests over GET or POST, chosen by mode, with both the endpoint and the
 * parameters looked up in EbookUrlBuilder by the inherited baseType. The reply is parsed with
 * EBookCommonParser, and no database provider or cache request is supplied. Unlike the other
 * loaders it uses raw types, so the parsed result is not typed for the listener.
 */
package com.obdera.accmobile.ebook.loader;

import com.obdera.accmobile.ebook.net.api.EbookUrlBuilder;
import com.obdera.accmobile.ebook.parser.EBookCommonParser;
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

public class PageLoader extends BaseProvider {
	/**
	 * 0：get请求
	 * 1：post请求
	 */
	private int mode;

	public PageLoader(RequestParams requestParams, ResultListener listener, int mode) {
		super(requestParams, listener);
		this.mode = mode;
	}


	@Override
	public VolleyStringRequest createNetRequest() {
		// Only mode 0 sends a GET; every other value, for example 2, takes the POST branch.
		if(mode == 0) {
			// The GET branch uses getUrl and sets the params on the request object, while the POST
			// branch uses getBaseUrl and supplies the params through buildParams.
			JsonGetRequest request =  new JsonGetRequest(EbookUrlBuilder.getInstance().getUrl(baseType));
			request.setRequestParams(EbookUrlBuilder.getInstance().getParams(baseType));
			return request;
		}else{
			return new JsonPostRequest(EbookUrlBuilder.getInstance().getBaseUrl(baseType)){
					@Override
					public Map<String, String> buildParams() {
						// Qualified with PageLoader.this so the outer loader's baseType is read;
						// the params are looked up each time buildParams runs, not when the
						// request is created.
						return EbookUrlBuilder.getInstance().getParams(PageLoader.this.baseType);
					}
				};
		}
	}

	@Override
	public DbProvider createDbProvider() {
		return null;
	}

	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser createParser() {
		return new EBookCommonParser<>();
	}
}
