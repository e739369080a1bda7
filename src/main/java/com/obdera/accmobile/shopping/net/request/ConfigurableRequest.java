/*
 * Provider for shop calls whose HTTP method is chosen per instance. The convType given at
 * construction decides whether createNetRequest builds a GET or a POST, and both are addressed
 * through ShopUrlFactory by the inherited baseType. Replies go to a ShopDataParser typed to S, and
 * no database or cache stage is supplied.
 */
package com.obdera.accmobile.shopping.net.request;

import com.obdera.accmobile.shopping.order.config.ShopUrlFactory;
import com.obdera.accmobile.shopping.parser.ShopDataParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

/**
 * pay可变方法请求类
 * 
 * 
 */
public class ConfigurableRequest<S> extends BaseProvider<S> {
	/**
	 * It is set once in the constructor: 0 selects GET, and any other value, negative ones
	 * included, selects POST.
	 */
	private int type;

	public ConfigurableRequest(RequestParams oneRequestParams, ResultListener baseResultListener, int convType) {
		super(oneRequestParams, baseResultListener);
		this.type = convType;
	}

	/**
	 * 设置请求参数和地址
	 */
	@Override
	public VolleyStringRequest createNetRequest() {
		if (type == 0) {
			// The GET uses getUrl and attaches the factory's parameter map as request parameters
			// when the request is built.
			JsonGetRequest req = new JsonGetRequest(ShopUrlFactory.getInstance().getUrl(baseType));
			req.setRequestParams(ShopUrlFactory.getInstance().getParams(baseType));
			return req;
		} else {
			// The POST uses getBaseUrl instead, and its body is read from getParams only when the
			// framework calls buildParams. It therefore reflects the factory's state at send time,
			// not at creation.
			VolleyStringRequest volleyRequest = new JsonPostRequest(ShopUrlFactory.getInstance().getBaseUrl(baseType)) {
				@Override
				public Map<String, String> buildParams() {

					return ShopUrlFactory.getInstance().getParams(ConfigurableRequest.this.baseType);
				}
			};
			return volleyRequest;
		}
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
		return new ShopDataParser<S>();
	}
}
