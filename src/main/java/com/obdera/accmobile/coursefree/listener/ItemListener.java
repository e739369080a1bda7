package com.obdera.accmobile.coursefree.listener;

/**
 * Callback that passes back a single item, such as a tapped banner entry.
 */
public interface ItemListener<T> {
    /**
     * @param t 数据
     */
    void onItem(T t);
}
