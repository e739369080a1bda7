/*
 * Serves several player endpoints through one provider, where the same baseType value picks both
 * the GET URL, through PlayerUrlFactory, and the parser for the reply. No database provider or
 * cache request is created. The provider uses raw generic types, so the kind of result a listener
 * gets depends on which UrlType the provider was built for.
 */
package com.obdera.accmobile.hlsplayer.request;

import com.obdera.accmobile.hlsplayer.parser.HandoutDownloadParser;
import com.obdera.accmobile.hlsplayer.parser.HandoutFileParser;
import com.obdera.accmobile.hlsplayer.parser.PointChapterParser;
import com.obdera.accmobile.hlsplayer.parser.PointTestParser;
import com.obdera.accmobile.hlsplayer.parser.ShixunExamParser;
import com.obdera.accmobile.hlsplayer.parser.ShixunParser;
import com.obdera.accmobile.hlsplayer.parser.ZiyuanItemParser;
import com.obdera.accmobile.hlsplayer.parser.ZiyuanParser;
import com.obdera.accmobile.hlsplayer.url.UrlType;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.accmobile.hlsplayer.url.PlayerUrlFactory;
import com.obdera.framework.request.provider.volley.JsonGetRequest;

public class RecordTaskFactory extends BaseProvider {

    public RecordTaskFactory(RequestParams requestParam, ResultListener listener) {
        super(requestParam, listener);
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
    public VolleyStringRequest createNetRequest() {
        String url = new PlayerUrlFactory().getUrl(baseType);
        return new JsonGetRequest(url);
    }

    /**
     * baseType is cast to UrlType, so a value of any other type throws ClassCastException, and a
     * null value throws NullPointerException at the switch. Eight constants are mapped, each to
     * its own parser; COURSE_HANDOUT_DOWNLOAD, for example, gets HandoutDownloadParser. Any other
     * UrlType leaves the parser null, so the URL type and the parser must be kept in step when a
     * constant is added.
     */
    @Override
    public ResponseParser createParser() {
        ResponseParser parser = null;
        UrlType Urlurlkey = (UrlType) baseType;
        switch (Urlurlkey) {

            case GETVIDEOPOINT:
                parser = new PointChapterParser();
                break;
            case SHIXUN:
                parser = new ShixunParser();
                break;
            case SHIXUN_FORVIDEO:
                parser = new ShixunExamParser();
                break;
            case ZIYUAN:
                parser = new ZiyuanParser();
                break;
            case ZIYUAN_FORVIDEO:
                parser = new ZiyuanItemParser();
                break;
            case POINT_TIME_LIST:
                parser = new PointTestParser();
                break;
            case COURSE_HANDOUT_DOWNLOAD:
                parser = new HandoutDownloadParser();
                break;
            case COURSE_GET_HANDOUT_DOWANLOAD_URL:
                parser = new HandoutFileParser();
                break;
        }

        return parser;
    }

}
