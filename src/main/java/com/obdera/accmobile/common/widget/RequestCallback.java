/*
 * Generic request callback with a start hook, a typed success result and a failure message.
 */
package com.obdera.accmobile.common.widget;

public interface RequestCallback<T> {
    void onStart();

    void onSuccess(T data);

    void onFailure(String message);
}
