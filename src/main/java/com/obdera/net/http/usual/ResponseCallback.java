/*
 * Retrofit callback that turns one call's outcome into the request's callbacks. A response with a
 * 2xx status goes to successCallback with the body string. Any other status goes to errorCallback
 * with its code and message. A transport failure with no response goes to completeCallback and
 * then listener.onFail. Exceptions thrown by the success and error callbacks are caught and logged
 * so they do not escape into Retrofit's callback dispatch.
 */
package com.obdera.net.http.usual;

import com.obdera.logger.LogUtil;
import com.obdera.net.http.callback.CompleteCallback;
import com.obdera.net.http.callback.ErrorCallback;
import com.obdera.net.http.callback.RequestListener;
import com.obdera.net.http.callback.SuccessCallback;

import retrofit2.Callback;
import retrofit2.Response;

public final class ResponseCallback implements Callback<String> {

    private final CompleteCallback completeCallback;
    private final ErrorCallback errorCallback;
    private final SuccessCallback successCallback;
    private final RequestListener listener;

    public ResponseCallback(RequestListener requestListener, SuccessCallback successCallback, CompleteCallback completeCallback, ErrorCallback errorCallback) {
        this.listener = requestListener;
        this.completeCallback = completeCallback;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, Response<String> response) {
        // isSuccessful is true for codes 200 to 299, so a 304 or a 404 takes the error branch.
        if (response.isSuccessful()) {
            if (call.isExecuted()) {
                if (successCallback != null) {
                    try {
                        successCallback.onSuccess(response.body());
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
        } else {
            if (errorCallback != null) {
                try {
                    // For example, a 404 arrives as onError(404, message), where message is the
                    // status text the server sent.
                    errorCallback.onError(response.code(), response.message());
                } catch (Exception e) {
                    logError(e);
                }
            }
        }
        finish();
    }

    /**
     * Only the exception's toString is logged, without a stack trace.
     */
    private void logError(Exception e) {
        LogUtil.error("RequestCallbacks", "e: " + e.toString());
    }

    /**
     * Runs when no HTTP response came back, such as on a network error or a cancelled call; unlike
     * in onResponse, exceptions from these callbacks are not caught.
     */
    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        if (completeCallback != null) {
            completeCallback.onComplete();
        }
        if (null != listener) {
            listener.onFail();
        }

        finish();
    }

    private void finish() {

    }
}
