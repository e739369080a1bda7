/*
 * Supplies the request pieces for the area-list call: a GET request whose URL TaxUrlBuilder builds
 * from the provider's baseType, no database or cache layer, and a parser chosen from that same
 * TaxApi value. The base provider drives these factory methods, and only AREA_LIST gets a parser
 * here.
 */
package com.obdera.accmobile.taxrule.collect;

import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.api.TaxUrlBuilder;
import com.obdera.accmobile.taxrule.net.parser.AreaParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class AreaListFactory<S> extends BaseProvider<S> {

	/**
	 * @param params
	 *            请求请求参数(api + map)
	 * @param listener
	 *            结果回调接口
	 *
	 */
	public AreaListFactory(RequestParams params, ResultListener<S> listener) {
		super(params, listener);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
		return new JsonGetRequest(new TaxUrlBuilder().buildUrl(baseType));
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
		// baseType must be a TaxApi, or this cast throws ClassCastException; any value other than
		// AREA_LIST falls to the default branch and yields a null parser.
		TaxApi api = (TaxApi) baseType;
		switch (api) {
		case AREA_LIST:// 地区列表
			return new AreaParser<S>();

		default:
			break;
		}
		return null;
	}

}
