/*
 * Callback interface with paired start and stop notifications that take no arguments.
 */
package com.obdera.accmobile.newliving.callback;

public interface StartStopCallback {
    void onStart();

    void onStop();
}
