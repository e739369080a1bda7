/*
 * Sends a GET request for a URL through the application's shared Volley request queue and reports
 * the body as a String or reports failure. The callback may be null, and then the result is
 * dropped.
 */
package com.obdera.accmobile.message.helper;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.baseui.activity.BaseApplication;

/**
 * 消息Http
 **/

public class MessageHttp {

    /**
     * 请求String类型
     * @param path  url路径
     * @param callback 返回
     */
    public static void fetchString(String path, final ResultCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET,
                path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (null != callback) {
                            callback.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (null != callback) {
                    callback.onFailure();
                }
            }
        });

        // Nothing is sent until the request is added to the queue.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * onFailure gets no error details; the VolleyError stays inside fetchString.
     */
    public interface ResultCallback {
        void onSuccess(String msg);

        void onFailure();
    }
}
