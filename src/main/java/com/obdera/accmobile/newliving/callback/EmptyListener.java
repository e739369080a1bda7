/*
 * Listener base class whose reset hook does nothing unless it is overridden.
 */
package com.obdera.accmobile.newliving.callback;

public class EmptyListener {
    public void onReset() {
    }
}
