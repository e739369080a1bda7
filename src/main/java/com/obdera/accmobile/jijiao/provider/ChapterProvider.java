/*
 * Network-only provider. It builds a JSON GET request for the URL that JijiaoRequestBuilder maps
 * to the inherited baseType and hands the response to a JixuAccountParser. The constructor only
 * passes the request params and result listener to BaseProvider.
 */
package com.obdera.accmobile.jijiao.provider;

import com.obdera.accmobile.jijiao.parser.JixuAccountParser;
import com.obdera.accmobile.jijiao.request.signing.JijiaoRequestBuilder;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class ChapterProvider<S> extends BaseProvider<S> {


    public ChapterProvider(RequestParams params, ResultListener<S> listener) {
        super(params, listener);
    }

    /**
     * The URL depends only on baseType, looked up through the shared JijiaoRequestBuilder
     * instance.
     */
    @Override
    public VolleyStringRequest createNetRequest() {

        return new JsonGetRequest(JijiaoRequestBuilder.getInstance().getUrl(baseType));
    }

    /**
     * Neither a database nor a cache provider is supplied; both factory methods return null.
     */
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
        return new JixuAccountParser<>();
    }


}
