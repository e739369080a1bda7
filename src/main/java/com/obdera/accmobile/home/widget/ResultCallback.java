/*
 * A callback for a request's outcome; onFailure carries no error detail.
 */
package com.obdera.accmobile.home.widget;

/** Answer of an asynchronous request: its result, or an error. */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure();
}
