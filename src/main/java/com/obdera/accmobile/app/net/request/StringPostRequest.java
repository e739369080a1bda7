/*
 * Wraps a Volley string POST. The constructor keeps the URL, the form fields and the callback, and
 * send() builds the request and adds it to the application-wide queue. Afterwards exactly one of
 * the two listeners hands the callback a DataResult: success with the response body, or failure
 * with the error text.
 */
package com.obdera.accmobile.app.net.request;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.data.callback.DataCallback;
import com.obdera.framework.data.callback.DataResult;

import java.util.Map;

/**
 * 以表单 POST 提交参数，返回的文本交给回调；请求失败时回调收到错误信息。
 */
public class StringPostRequest {

    /**
     * Kept only until send() builds the request; the object can be sent again, and each send()
     * queues a new request.
     */
    private final String url;

    private final Map<String, String> params;

    private final DataCallback<String> callback;

    public StringPostRequest(String url, Map<String, String> params, DataCallback<String> callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public void send() {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success the flag is true, the body is the data, and there is no message.
                callback.buildDataCallBack(new DataResult<String>(true, response, null, null));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // String.valueOf turns a null error message into the text "null", so the callback
                // never receives a null message on failure.
                callback.buildDataCallBack(new DataResult<String>(false, null, String.valueOf(error.getMessage()), null));
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it builds the body. The constructor stores the
                // caller's map reference, so later changes to it before sending are included.
                return params;
            }
        };
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }
}
