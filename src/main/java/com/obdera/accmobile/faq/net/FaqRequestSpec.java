/*
 * Supplies the framework with the pieces for one call: a network request chosen by mode,
 * FaqResponseHandler as parser, and no database or cache provider. The URL and the POST parameters
 * come from FaqRequest2, which is given the inherited baseType.
 */
package com.obdera.accmobile.faq.net;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

public class FaqRequestSpec<S> extends BaseProvider<S> {
    private final int mode;

    public FaqRequestSpec(RequestParams params, ResultListener<S> listener, int type) {
        super(params, listener);
        this.mode = type;
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // Mode 0 builds a JsonGetRequest from buildUrl. Mode 1 builds a JsonPostRequest from
        // buildSimpleUrl, and its buildParams override delegates to FaqRequest2.buildParams. Any
        // other value falls through to null.
        switch (mode) {
            case 0:
                return new JsonGetRequest(FaqRequest2.getInstance().buildUrl(baseType));
            case 1:
                return new JsonPostRequest(FaqRequest2.getInstance().buildSimpleUrl(baseType)) {
                    @Override
                    public Map<String, String> buildParams() {
                        return FaqRequest2.getInstance().buildParams(baseType);
                    }
                };
        }
        return null;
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
        return new FaqResponseHandler<>();
    }

}
