/*
 * Declares one no-argument callback through which implementers receive a readiness signal.
 */
package com.obdera.dlplayer.api;

public interface ReadyListener {

    void onReady();

}
