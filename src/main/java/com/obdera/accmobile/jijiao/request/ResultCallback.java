/*
 * Callback with a single method that receives a result of type T.
 */
package com.obdera.accmobile.jijiao.request;

public interface ResultCallback<T> {
    void onResult(T result);
}
