/*
 * Wraps one Volley string request and passes its outcome to handleSuccess or handleError, which a
 * subclass supplies. The constructor builds the request and sets this object as its listener;
 * nothing is sent until send puts it on the application's request queue.
 */
package com.obdera.framework.request.provider;

import com.android.volley.Request;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.volley.JsonGetRequest;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ProviderCallback;
import com.obdera.framework.request.provider.volley.VolleyStringRequest;

import java.util.Map;

/**
 * 封装单个网络请求，结果通过 handleSuccess/handleError 回调
 */

public abstract class NetProvider implements ProviderCallback {
    VolleyStringRequest request;
    private String tag = "NormalProvider";

    public NetProvider(int method, String url, final Map<String, String> params) {
        // Only POST gets a body; GET and any other method value build a plain GET to the url.
        if (method == Request.Method.GET) {
            request = new JsonGetRequest(url);
        } else if (method == Request.Method.POST) {
            request = new JsonPostRequest(url) {
                @Override
                public Map<String, String> buildParams() {
                    // Runs when Volley asks for the body, not in the constructor; a null map is
                    // logged and still returned.
                    if (params == null) {
                        Logger.error(tag, "未设置params");
                    }
                    return params;
                }
            };
        } else {
            request = new JsonGetRequest(url);
        }
        request.setListener(this);
    }

    public void send() {
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onSuccess(String response) {
        handleSuccess(response);
    }

    @Override
    public void onError(String error) {
        handleError(error);
    }

    public abstract void handleSuccess(String response);

    public abstract void handleError(String error);
}
