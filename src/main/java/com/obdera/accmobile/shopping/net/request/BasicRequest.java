/*
 * Builds a GET provider for the shop service. The framework's BaseProvider asks it for a network
 * request, a database provider, a cache request and a parser. It answers with a JSON GET aimed at
 * the URL that ShopUrlFactory maps from the inherited baseType, no database or cache stage, and an
 * OrderParser for the reply.
 */
package com.obdera.accmobile.shopping.net.request;

import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.parser.OrderParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class BasicRequest extends BaseProvider {
	public BasicRequest(RequestParams oneRequestParams, ResultListener baseResultListener) {
		super(oneRequestParams, baseResultListener);
	}

	/**
	 * 设置请求参数和地址
	 */
	@Override
	public VolleyStringRequest createNetRequest() {
		// Only the URL is set here, and no parameter map from the factory is attached to this GET.
		return new JsonGetRequest(ShopUrlFactory.getInstance().getUrl(baseType));
	}

	/**
	 * 设置请求参数,如果已经在前面设置过了，这设置为null
	 */
	@Override
	public DbProvider createDbProvider() {
		return null;
	}

	/**
	 * 设置缓存类
	 */
	@Override
	public CacheRequest createCacheRequest() {
		return null;
	}

	@Override
	public ResponseParser createParser() {
		return new OrderParser();
	}
}
