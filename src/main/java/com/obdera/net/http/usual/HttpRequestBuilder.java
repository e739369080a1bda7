/*
 * Collects request settings through chained setters, each returning this, and hands them to
 * HttpRequest in build. Every field starts null except params, which starts as an empty map. Unset
 * callbacks are therefore skipped by execute and ResponseCallback rather than called. build passes
 * the current values, including the same params map object, so two requests built from one builder
 * share that map.
 */
package com.obdera.net.http.usual;

import java.io.File;
import java.util.WeakHashMap;

import com.obdera.net.http.callback.CompleteCallback;
import com.obdera.net.http.callback.ErrorCallback;
import com.obdera.net.http.callback.RequestListener;
import com.obdera.net.http.callback.SuccessCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpRequestBuilder {
    protected WeakHashMap<String, Object> params = new WeakHashMap<>();//参数列表
    protected File file = null;//上传文件
    protected String url = null;//请求url
    protected String name = null;
    protected String baseUrl = null;//请求baseurl
    protected String tag = null;//标识
    protected String cacheKey = null;//缓存标识
    protected ErrorCallback errorCallback = null;//错误回调
    protected RequestListener listener = null;//请求监听
    protected SuccessCallback successCallback = null;//成功回调
    protected CompleteCallback completeCallback = null;//结束回调
    protected RequestBody body = null;//添加raw请求体

    public HttpRequestBuilder() {
        params.clear();
    }

    public HttpRequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }


    /**
     * Wraps data as a JSON request body with UTF-8 charset. Once it is set, HttpRequest.post sends
     * it as a raw POST and requires params to be empty. Calling this again replaces the earlier
     * body.
     */
    public HttpRequestBuilder setBody(String data) {
        body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), data);
        return this;
    }

    public HttpRequestBuilder setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
        return this;
    }


    public HttpRequestBuilder setCompleteCallback(CompleteCallback completeCallback) {
        this.completeCallback = completeCallback;

        return this;
    }

    public HttpRequestBuilder setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    public HttpRequestBuilder setRequestListener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Reads the fields at this moment, so setters called after build do not change the built
     * request, except through the shared params map.
     */
    public HttpRequest build() {

        return new HttpRequest(
                url,
                file,
                name,
                errorCallback,
                baseUrl,
                tag,
                listener,
                successCallback,
                completeCallback,
                body, cacheKey, params);
    }
}
