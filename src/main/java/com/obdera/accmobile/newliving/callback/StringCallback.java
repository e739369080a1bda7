/*
 * Callback interface that delivers a single string result.
 */
package com.obdera.accmobile.newliving.callback;

public interface StringCallback {
    void onResult(String result);
}
