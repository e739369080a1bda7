/*
 * Supplies the notice request pieces that the generic provider base asks for: a network request
 * chosen by mode, a notice response parser, and no database provider or cache request. Both
 * request forms take their URL or body parameters from the shared NoticeModel instance, keyed by
 * the inherited baseType.
 */
package com.telnofen.questionlibray.message.request;

import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.BaseProvider;
import com.obdera.framework.request.provider.ResultListener;
import com.obdera.framework.request.provider.cache.CacheRequest;
import com.obdera.framework.request.provider.db.DbProvider;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;
import com.telnofen.questionlibray.message.network.model.NoticeModel;
import com.telnofen.questionlibray.message.network.parser.NoticeResponseParser;

import java.util.Map;

/**
 * 消息请求类
 *
 */
public class NoticePresenter<T> extends BaseProvider<T> {


    /**
     * Set once in the constructor; it decides only which HTTP form createNetRequest builds.
     */
    private int cacheMode;

    public NoticePresenter(final RequestParams requestParams,
                           final ResultListener<T> callback, int mode) {
        super(requestParams, callback);
        cacheMode = mode;

    }

    @Override
    public VolleyStringRequest createNetRequest() {
        // 0 为 GET 请求，其余为 POST 请求
        if (cacheMode == 0) {
            return new JsonGetRequest(NoticeModel.getInstance().buildUrl(baseType));
        } else {
            // The POST form targets the base URL and supplies its body through an overriding
            // buildParams, whereas the GET form carries everything in the URL built by buildUrl.
            return new JsonPostRequest(NoticeModel.getInstance().getBaseUrl(baseType)) {
                @Override
                public Map<String, String> buildParams() {
                    return NoticeModel.getInstance().buildParams(NoticePresenter.this.baseType);
                }
            };

        }
    }

    /**
     * Returning null here, as createCacheRequest also does, means this provider offers no database
     * or cache source.
     */
    @Override
    public DbProvider<T> createDbProvider() {
        return null;
    }

    @Override
    public CacheRequest createCacheRequest() {
        return null;
    }

    @Override
    public ResponseParser<T> createParser() {
        return new NoticeResponseParser<>();
    }
}
