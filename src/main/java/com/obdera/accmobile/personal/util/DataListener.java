/*
 * Generic listener that receives either a result of type T or a failure message.
 */
package com.obdera.accmobile.personal.util;

public interface DataListener<T> {
    void onResult(T result);
    void onFailure(String message);
}
