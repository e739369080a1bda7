/*
 * Describes one doorman gateway call through chained setters and then sends it with request().
 * Each getInstance() returns a fresh object, so nothing set for one call leaks into the next.
 * request() copies the host fields, path, service name and parameters into an EncryptedRequest. If
 * that setup throws, it stops with the failure callback; otherwise it attaches the callbacks and
 * posts the request. A request that cannot be built and a request that fails to send both reach
 * the same FailureCallback.
 */
package com.obdera.dlnet.doorman;

import com.obdera.framework.log.Logger;
import com.obdera.net.http.callback.ErrorCallback;
import com.obdera.net.http.callback.FailureCallback;
import com.obdera.net.http.callback.RequestListener;
import com.obdera.net.http.callback.SuccessCallback;

import java.util.WeakHashMap;

/**
 * One call to the gateway ("doorman"): the service name goes out as the resource path with the
 * common parameters, the parameters encrypted ({@link EncryptedRequest}); each getInstance() is a
 * new call.
 */
public class DoormanClient {
    private String hostName;
    private String baseUrl;
    private String service;
    private String path;
    /**
     * Passed as is to putEncryptedParams, and null when params() was never called.
     */
    private WeakHashMap<String, Object> params;
    private boolean post;
    private SuccessCallback successCallback;
    private ErrorCallback errorCallback;
    private FailureCallback failureCallback;

    public static DoormanClient getInstance() {
        return new DoormanClient();
    }

    public DoormanClient hostName(String hostName) {
        this.hostName = hostName;
        return this;
    }

    public DoormanClient baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DoormanClient service(String service) {
        this.service = service;
        return this;
    }

    public DoormanClient path(String path) {
        this.path = path;
        return this;
    }

    public DoormanClient params(WeakHashMap params) {
        this.params = params;
        return this;
    }

    public DoormanClient post() {
        this.post = true;
        return this;
    }

    public DoormanClient success(SuccessCallback callback) {
        this.successCallback = callback;
        return this;
    }

    public DoormanClient error(ErrorCallback callback) {
        this.errorCallback = callback;
        return this;
    }

    public DoormanClient failure(FailureCallback callback) {
        this.failureCallback = callback;
        return this;
    }

    /**
     * Returns the same object unchanged and only closes the chain before request().
     */
    public DoormanClient build() {
        return this;
    }

    /** Sends the call (the gateway takes POST only); a request that cannot be built counts as a failure. */
    public void request() {
        EncryptedRequest request = new EncryptedRequest();
        try {
            request.setDomain(hostName).setHost(baseUrl).setPath(path);
            // An exception from any of these setup steps lands in the catch below, so a half-built
            // request is never sent.
            request.addCommonParams(service).putEncryptedParams(params).buildRequestBody();
        } catch (Exception e) {
            Logger.error("DoormanClient", "request not built: " + e);
            // With no failure callback set, the failure is only logged.
            if (failureCallback != null) {
                failureCallback.onFailure();
            }
            return;
        }
        request.setSuccessCallback(successCallback);
        request.setErrorCallback(errorCallback);
        // Only onFail is forwarded; onStart is left empty, so callers get no start notification.
        request.setRequestListener(new RequestListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail() {
                if (failureCallback != null) {
                    failureCallback.onFailure();
                }
            }
        });
        request.build().post();
    }
}
