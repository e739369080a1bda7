package com.obdera.dlupdate;

import java.util.Map;

/**
 * Transport used to reach the update server; results arrive through ResponseCallback rather than
 * as a return value.
 */
public interface HttpClient2 {
    /**
     * url         : request url
     * params      : request params
     * callback    : return response message
     */
    void post(String url, Map<String, String> params, ResponseCallback callback);

    /**
     * url         : request url
     * params      : request params
     * callback    : return response message
     */
    void get(String url, Map<String, String> params, ResponseCallback callback);

    /**
     * Receives either the response body on success or a text describing the failure.
     */
    interface ResponseCallback {
        void onSuccess(String response);

        void onFailure(String errorInfo);
    }
}
