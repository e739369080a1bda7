/*
 * Notified when a request has ended; no result is passed along.
 */
package com.obdera.net.http.callback;

public interface CompleteCallback {

    /**
     * 请求结束
     */
    void onComplete();
}
