/*
 * BaseProvider subclass that serves several API types: the URL comes from PersonalUrlProvider for
 * the inherited baseType, and the parser that turns the reply into S is chosen from the same
 * baseType. It returns null for both the database provider and the cache request.
 */
package com.obdera.accmobile.personal.network;

import com.obdera.accmobile.personal.config.PersonalApi;
import com.obdera.accmobile.personal.config.PersonalUrlProvider;
import com.obdera.accmobile.personal.parser.DepositRemainOrderParser;
import com.obdera.accmobile.personal.parser.MyDouble11Parser;
import com.obdera.accmobile.personal.parser.MyHomeInfoParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class StatePresenter<S> extends BaseProvider<S>{

	public StatePresenter(RequestParams baseParams, ResultListener<S> dataListener) {
		super(baseParams, dataListener);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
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
		// MY_DOUBLE_11 gets MyDouble11Parser and DEPOSIT_REMAIN_ORDER gets
		// DepositRemainOrderParser. Every other baseType falls through to MyHomeInfoParser, so a
		// new API type that needs its own parser must be added here.
		if (baseType == PersonalApi.MY_DOUBLE_11){
			return new MyDouble11Parser<>();
		}else if (baseType == PersonalApi.DEPOSIT_REMAIN_ORDER){
			return new DepositRemainOrderParser<>();
		}
		return new MyHomeInfoParser<>();
	}
}
