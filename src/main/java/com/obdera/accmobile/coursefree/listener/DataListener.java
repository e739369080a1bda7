package com.obdera.accmobile.coursefree.listener;

/**
 * Callback that passes back a single delivered data value.
 */
public interface DataListener<T> {
    /**
     * @param t 数据
     */
    void onData(T t);
}
