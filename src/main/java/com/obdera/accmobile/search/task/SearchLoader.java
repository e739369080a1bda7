/*
 * Runs a search request over the network only, with no database provider or cache request, and
 * parses the reply with SearchResultParser2. The mode given at construction chooses the transport:
 * either GET with every parameter in the URL, or POST to the bare address with the parameters in
 * the body.
 */
package com.obdera.accmobile.search.task;

import com.obdera.accmobile.search.api.SearchUrlFactory;
import com.obdera.accmobile.search.parse.SearchResultParser2;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

public class SearchLoader extends BaseProvider {

    // 0：使用get请求，其他值：使用post请求
    private int mode;

    public SearchLoader(RequestParams baseType,
                          ResultListener resultListener,int mode) {
        super(baseType, resultListener);
        this.mode = mode;

    }

    @Override
    public VolleyStringRequest createNetRequest() {
            // Mode 0 selects GET; every other value falls through to POST.
            if (mode ==0)
                return new JsonGetRequest(SearchUrlFactory.getInstance().getUrl(baseType));
                return new JsonPostRequest(SearchUrlFactory.getInstance().getApiBaseUrl(baseType)) {
                    @Override
                    public Map<String, String> buildParams() {
                        // Parameters are built when the request asks for them, so time and pkey
                        // reflect that moment rather than the moment of construction.
                        return SearchUrlFactory.getInstance().getParams(baseType);
                    }
                };
        }

    @Override
    public com.obdera.framework.request.provider.db.DbProvider createDbProvider() {
        return null;

    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;

    }

    @Override
    public ResponseParser createParser() {
        return new SearchResultParser2();

    }



}
