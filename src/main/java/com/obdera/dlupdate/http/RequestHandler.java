/*
 * Implements HttpClient2 on Retrofit. Both verbs get a service from ServiceFactory for a fixed
 * host, copy the params into a fresh map and enqueue the call. enqueue turns Retrofit's outcomes
 * into the callback's success or failure.
 */
package com.obdera.dlupdate.http;

import com.obdera.dlupdate.HttpClient2;
import com.obdera.net.http.ServiceFactory;

import java.util.Map;
import java.util.WeakHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HttpClient2 on the app's Retrofit service; a url without host goes to the update server.
 */
public class RequestHandler implements HttpClient2 {
    private static final String HOST = "http://manage.mobile.example/";

    @Override
    public void post(String url, Map<String, String> params, ResponseCallback callback) {
        enqueue(ServiceFactory.getService(HOST).post(url, toParams(params)), callback);
    }

    @Override
    public void get(String url, Map<String, String> params, ResponseCallback callback) {
        enqueue(ServiceFactory.getService(HOST).get(url, toParams(params)), callback);
    }

    /**
     * Null params become an empty map, so the service always receives a map object.
     */
    private WeakHashMap<String, Object> toParams(Map<String, String> params) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        if (params != null) {
            map.putAll(params);
        }
        return map;
    }

    private void enqueue(Call<String> call, final ResponseCallback callback) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response counts as a failure whose text is the status code and
                // message, for example "404 Not Found".
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network errors and response conversion failures arrive here, and the throwable's
                // toString becomes the error text.
                callback.onFailure(t.toString());
            }
        });
    }
}
