/*
 * Declares one no-argument callback through which implementers receive a release signal.
 */
package com.obdera.dlplayer.api;

public interface ReleaseListener {

    void onRelease();

}
