/*
 * Callback interface that reports an error as a single integer type code.
 */
package com.obdera.accmobile.newliving.callback;

public interface ErrorCallback {
    void onError(int type);
}
