/*
 * Has a single method, so it can be written as a lambda taking the DataResult.
 */
package com.obdera.framework.data.callback;

/**
 * Receives the result of a data request.
 */
public interface DataCallback<T> {

    void buildDataCallBack(DataResult<T> result);
}
