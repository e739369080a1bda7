package com.obdera.accmobile.faq.request.task;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.baseui.activity.BaseApplication;

import org.json.JSONObject;

/**
 * Asks how many free questions the user has left: {"code":1,"freeCount":n}.
 */
public class FaqRequest {

    private final String url;
    private ResultCallback<Integer> callback;

    public FaqRequest(String url) {
        this.url = url;
    }

    public void setCallback(ResultCallback<Integer> callback) {
        this.callback = callback;
    }

    public void send() {
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 1) {
                        callback.onSuccess(json.optInt("freeCount"));
                        return;
                    }
                } catch (Exception e) {
                    // not an answer: reported as a failure below
                }
                callback.onFailure();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request);
    }
}
