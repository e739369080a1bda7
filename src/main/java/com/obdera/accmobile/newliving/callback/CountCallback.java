/*
 * Callback that receives the new integer count whenever it changes.
 */
package com.obdera.accmobile.newliving.callback;

public interface CountCallback {
    void onCountChanged(int count);
}
