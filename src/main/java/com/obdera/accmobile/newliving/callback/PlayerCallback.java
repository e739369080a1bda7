/*
 * Callback that signals player readiness and delivers an array of loaded URLs.
 */
package com.obdera.accmobile.newliving.callback;

public interface PlayerCallback {
    void onReady();

    void onUrlsLoaded(String[] urls);
}
