/*
 * A generic wrapper whose only content is the typed result, so one class can carry any payload
 * shape.
 */
package com.obdera.accmobile.app.entity;

/**
 * 接口返回的外层：result 为数据部分。
 */
public class BaseBean<T> {

    private T result;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
