/*
 * Callback the biz player calls after a user play or pause.
 */
package com.obdera.dlbizplayer.video;

/**
 * Told when the user acts on the biz player (play, pause), so a countdown can start again.
 */
public interface Refreshable {

    void onRefresh();
}
