package com.telnofen.questionlibray.ask.callback;

/**
 * Single-method callback that delivers one result value of type T.
 */
public interface ValueCallback<T> {
    /**
     * 获取结果
     * @param value 结果数据
     */
    void onResult(T value);
}
