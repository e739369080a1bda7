/*
 * Delivers either a typed response plus a boolean flag, or an error message.
 */
package com.telnofen.questionlibray.ask.callback;

public interface ResultCallback<T> {

    void onSuccess(T response , boolean statue);

    void onError(String errorMessage);
}
