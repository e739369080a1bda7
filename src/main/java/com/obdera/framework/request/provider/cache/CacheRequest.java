/*
 * Reads cached text for the request's temp URL through CacheFileReader and reports it to the
 * callback as success, or as an error when the URL or the cached text is empty.
 */
package com.obdera.framework.request.provider.cache;

import com.obdera.framework.cache.CacheFileReader;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.volley.ProviderCallback;
import com.obdera.framework.util.StringUtil2;

/**
 * 本地缓存请求基类
 */

public class CacheRequest {
    protected RequestParams params;

    /**
     * The callback belongs to each instance; setCallback only affects this CacheRequest.
     */
    protected ProviderCallback callback;

    public void setCallback(ProviderCallback callback) {
        this.callback = callback;
    }

    public void load() {
        try {
            // params is not set in this class; if it or the callback is null, the exception is
            // caught and logged and the callback gets nothing, as with any exception thrown inside
            // a callback.
            if (StringUtil2.isNotEmpty(params.getTempUrl())) {
                String cache = CacheFileReader.readTempCache(params.getTempUrl());
                if (StringUtil2.isNotEmpty(cache)) {
                    callback.onSuccess(cache);
                } else {
                    callback.onError("暂无数据");
                }
            } else {
                callback.onError("请求地址为空");
            }
        } catch (Exception e) {
            Logger.error("BaseCacheRequest", e.toString());
        }
    }
}
