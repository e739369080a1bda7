/*
 * Provides a GET request to the URL that WebcastUrlFactory gives for the inherited baseType, with
 * a parser chosen by that same baseType. The database provider and the cache request are both
 * null. Unlike the sibling requests, a parser is built only when baseType is the
 * GET_MYLIVECLASSLIST constant of LiveRequest.
 */
package com.obdera.accmobile.home.request;

import com.obdera.accmobile.home.forum.LiveRequest;
import com.obdera.accmobile.home.forum.WebcastUrlFactory;
import com.obdera.accmobile.home.parser.FollowedWebCastParser;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

/**
 * 我的直播课列表请求
 *
 */
public class LiveClassListRequest<S> extends BaseProvider<S> {

    public LiveClassListRequest(RequestParams params,
                                ResultListener<S> listener) {
        super(params, listener);
    }

    @Override
    public VolleyStringRequest createNetRequest() {
        return new JsonGetRequest(WebcastUrlFactory.getInstance().getUrl(baseType));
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
        FollowedWebCastParser<S> myLiveClassListParser = null;
        // Because of the cast, a baseType of any other type throws ClassCastException, and a null
        // one throws NullPointerException at the switch. Any other LiveRequest constant falls
        // through and null is returned.
        switch ((LiveRequest) baseType) {
            case GET_MYLIVECLASSLIST:
                myLiveClassListParser = new FollowedWebCastParser<>();
                break;
        }
        return myLiveClassListParser;
    }
}
