/*
 * Callback pair reporting either a parsed result of type T or a failure.
 */
package com.obdera.accmobile.jijiao.request;

public interface SubjectCallback<T> {
    void onFailure();
    void onSuccess(T result);
}
