/*
 * Network-only provider that requests, by GET, the URL BookUrlManager returns for the inherited
 * baseType and hands the response to FreeBookParser. The constructor forwards the request params
 * and result listener to BaseProvider without change.
 */
package com.obdera.accmobile.ebook.loader;

import com.obdera.accmobile.ebook.net.api.BookUrlManager;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.accmobile.ebook.parser.FreeBookParser;

public class ChapterLoader<S> extends BaseProvider<S>{
    public ChapterLoader(RequestParams requestParams, ResultListener<S> listener) {
        super(requestParams, listener);
    }


    @Override
    public VolleyStringRequest createNetRequest() {
        // The GET request is built from the URL alone, with no request params set on it.
        return new JsonGetRequest(BookUrlManager.getInstance().getUrl(baseType));
    }

    @Override
    public DbProvider<S> createDbProvider() {
        // Null here and in createCacheRequest means no database or cache source.
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<S> createParser() {
        return new FreeBookParser<>();
    }
}
