/*
 * Receives the body string of a response with a 2xx status.
 */
package com.obdera.net.http.callback;

public interface SuccessCallback {

    void onSuccess(String result);


}
