/*
 * Notified when a request starts and when it fails without any HTTP response.
 */
package com.obdera.net.http.callback;

public interface RequestListener {

    void onStart();

    void onFail();
}
