/*
 * Generic callback that returns one answer together with any number of index values.
 */
package com.obdera.accmobile.jijiao.exam.callback;

public interface ItemCallback<T> {

    void onResult(T answer, int... index);
}
