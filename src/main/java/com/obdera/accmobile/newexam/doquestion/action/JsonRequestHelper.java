/*
 * Builds Volley string requests whose bodies are JSON. One serializes a NewExamResultBean through
 * QuestionUtils.toResultJson and hands the request back without queuing it. The other serializes a
 * string map, enqueues the request on the application's shared queue and reports the outcome
 * through ResultCallback. Both use a 20-second timeout with no retries.
 */
package com.obdera.accmobile.newexam.doquestion.action;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.accmobile.newexam.entity.NewExamResultBean;
import com.obdera.framework.BaseVolleyApplication;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 封装题目相关的 JSON 网络请求
 */
public class JsonRequestHelper {
    /** post 请求的具体实现 请求参数为 NewExamResultBean */
    public static StringRequest buildJsonPostRequest(int method, String url, Response.Listener<String> successHandler, Response.ErrorListener errorHandler, final NewExamResultBean newExamResultBean){
        // The body is built when Volley calls getBody, so the bean's state at send time, not at
        // construction, is what gets posted; the caller must add the returned request to a queue
        // itself.
        StringRequest request = new StringRequest(method, url, successHandler, errorHandler) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return QuestionUtils.toResultJson(newExamResultBean).getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }
        };

        int timeout = 20000;
        // 20000 ms per attempt, 0 retries and a backoff multiplier of 1.0, so a slow server gives
        // one failure after about 20 seconds and is not asked again.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        return request;
    }

    /** post请求的另一种实现 请求参数为 Map */
    public static void sendJsonRequest(int method, String url, final HashMap<String, String> params, final ResultCallback resultCallback){
        RequestQueue requestQueue = BaseVolleyApplication.getInstance().getRequestQueue();

        // The raw Listener receives an Object and casts it to String, which is what StringRequest
        // delivers.
        StringRequest request = new StringRequest(method, url, new Response.Listener() {
            void handleSuccess(String response){
                resultCallback.onSuccess(response);
            }

            @Override
            public void onResponse(Object response) {
                handleSuccess((String) response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Only the error's message text reaches the callback, not the VolleyError itself.
                resultCallback.onFailure(volleyError.getMessage());
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // Every value is a string, so the body is a flat JSON object of string fields, for
                // example {"a":"1"}; key order follows the JSONObject, not the map's insertion
                // order.
                return new JSONObject(params).toString().getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=" + getParamsEncoding();
            }
        };

        int timeout = 20000;
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, 0, 1.0f));
        requestQueue.add(request);
    }

    public interface ResultCallback {
        void onSuccess(String result);

        void onFailure(String errorMessage);
    }
}
