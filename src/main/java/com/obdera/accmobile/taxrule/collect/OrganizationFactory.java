/*
 * Supplies the request pieces for the issuing-organization call: a GET request whose URL
 * TaxUrlBuilder derives from baseType, no database or cache layer, and a LawOrganizationParser.
 * The base provider calls these factory methods and feeds the reply through the returned parser.
 */
package com.obdera.accmobile.taxrule.collect;

import com.obdera.accmobile.taxrule.api.TaxApi;
import com.obdera.accmobile.taxrule.api.TaxUrlBuilder;
import com.obdera.accmobile.taxrule.net.parser.LawOrganizationParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class OrganizationFactory<S> extends BaseProvider<S> {

	public OrganizationFactory(RequestParams params, ResultListener<S> r) {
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
		// Only Issuing_Organization has a parser; any other TaxApi value falls out of the switch
		// and returns null, and a baseType that is not a TaxApi makes the cast above throw.
		switch (taxApi) {

		case Issuing_Organization:
			return new LawOrganizationParser<S>();

		}

		return null;
	}

}
