/*
 * Callback interface that is told the new index whenever it changes.
 */
package com.obdera.accmobile.newliving.callback;

public interface IndexCallback {
    void onIndexChanged(int index);
}
