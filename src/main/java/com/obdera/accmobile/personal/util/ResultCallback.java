/*
 * Either onSuccess gets the typed result or onError a message.
 */
package com.obdera.accmobile.personal.util;

/**
 * 请求结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T t);

    void onError(String error);
}
