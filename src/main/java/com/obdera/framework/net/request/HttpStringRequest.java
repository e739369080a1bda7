/*
 * Wraps one Volley StringRequest. execute builds it from the stored method, url and params, sends
 * the body to onSuccess and the error text to onError, and queues it on the application's shared
 * queue. Each execute builds a new request, so calling it twice sends it twice.
 */
package com.obdera.framework.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;

import java.util.Map;

/**
 * 一次字符串结果的请求（method 取 Volley 的 Request.Method），结果回调 onSuccess/onError
 */
public abstract class HttpStringRequest {

    private final int method;
    private final String url;
    private final Map<String, String> params;

    public HttpStringRequest(int method, String url, Map<String, String> params) {
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public abstract void onSuccess(String response);

    public abstract void onError(String err);

    public void execute() {
        Request<String> request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf gives "null" for a null error instead of throwing.
                onError(String.valueOf(error));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these params only for methods with a body, such as POST. With GET
                // they are not added to the url.
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
