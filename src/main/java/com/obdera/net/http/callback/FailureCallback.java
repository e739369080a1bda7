/*
 * Single no-argument callback; the listener receives no cause or detail about the failure.
 */
package com.obdera.net.http.callback;

/**
 * Told when a request did not reach the server (transport failure); a server answer goes to the
 * success or error callback instead.
 */
public interface FailureCallback {
    void onFailure();
}
