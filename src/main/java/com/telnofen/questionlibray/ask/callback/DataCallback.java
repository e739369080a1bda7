package com.telnofen.questionlibray.ask.callback;

/**
 * Success and failure callbacks; failure carries only a message string.
 */
public interface DataCallback<T> {
    /**
     * 结果回调
     * @param t 返回数据
     */
    void onSuccess(T t);

    void onFailure(String errorMessage);
}
