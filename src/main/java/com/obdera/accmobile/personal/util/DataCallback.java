/*
 * Generic callback with a success path carrying a T and an error path carrying a message.
 */
package com.obdera.accmobile.personal.util;

public interface DataCallback<T> {
    void onSuccess(T result);
    void onError(String errorMessage);
}
