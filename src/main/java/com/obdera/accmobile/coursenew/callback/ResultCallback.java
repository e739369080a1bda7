/*
 * Generic single-method callback that receives one entity of type T.
 */
package com.obdera.accmobile.coursenew.callback;

/**
 * 用来进行数据处理的回调接口
 */

public interface ResultCallback<T> {
    void accept(T entity);
}
