/*
 * Receives the HTTP status code and status message of a response outside the 2xx range.
 */
package com.obdera.net.http.callback;

public interface ErrorCallback {

    void onError(int code, String msg );
}
