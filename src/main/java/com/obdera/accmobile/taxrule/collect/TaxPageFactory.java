/*
 * Supplies GET requests and parsers for the main page, search, regulation and more-news calls,
 * with the URL built by TaxUrlBuilder from baseType and no database or cache layer. The parser is
 * the only thing that changes from call to call: the base provider uses whatever createParser
 * returns for the current TaxApi value.
 */
package com.obdera.accmobile.taxrule.collect;

import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.api.TaxUrlBuilder;
import com.obdera.accmobile.taxrule.net.parser.LawParser;
import com.obdera.accmobile.taxrule.net.parser.TaxResponseHandler;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class TaxPageFactory<S> extends BaseProvider<S> {

	public TaxPageFactory(RequestParams params, ResultListener<S> r) {
		super(params, r);
	}

	@Override
	public VolleyStringRequest createNetRequest() {
		return new JsonGetRequest(new TaxUrlBuilder().buildUrl(this.baseType));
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

		TaxApi taxApi = (TaxApi) this.baseType;
		// TAX_MAIN and TAX_MORE_NEWS share LawParser, TAX_SEARCH falls through to REGULATION's
		// TaxResponseHandler, and other values return null.
		switch (taxApi) {
		case TAX_MAIN:
			return new LawParser<S>();
		case TAX_SEARCH:
		case REGULATION:
			return new TaxResponseHandler<S>();
		case TAX_MORE_NEWS:
			return new LawParser<S>();
		}

		return null;
	}

}
