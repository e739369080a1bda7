/*
 * Fetches a course note with a GET request and parses the reply into a Note, returning null for
 * both the database provider and the cache request.
 */
package com.obdera.accmobile.hlsplayer.request;

import com.obdera.accmobile.course.entity.Note;
import com.obdera.accmobile.hlsplayer.parser.NoteParser;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

public class NoteRequestFactory extends BaseProvider<Note> {

    public NoteRequestFactory(RequestParams requestParams, ResultListener<Note> listener) {
        super(requestParams, listener);
    }

    @Override
    public com.obdera.framework.request.provider.db.DbProvider<Note> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    /**
     * The URL is built by PlayerUrlFactory from the inherited baseType.
     */
    @Override
    public VolleyStringRequest createNetRequest() {
        String url = new PlayerUrlFactory().getUrl(baseType);
        return new JsonGetRequest(url);
    }

    /**
     * NoteParser turns the response body into the Note typed for this provider's listener.
     */
    @Override
    public ResponseParser<Note> createParser() {
        return new NoteParser();
    }

}
