/*
 * Replay player for a local replay: speed and stop go through the DWLiveLocalReplay singleton,
 * start and pause through the inherited player, and reloadDoc does nothing.
 */
package com.obdera.accmobile.newliving.player;

import android.support.v4.app.FragmentActivity;

import com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay;

public class LocalReplayPlayer extends BaseReplayPlayer {
    public LocalReplayPlayer(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void applySpeed(float v) {
        DWLiveLocalReplay.getInstance().setSpeed(v);
    }

    @Override
    public void startPlayback() {
        start();
    }

    @Override
    public void pausePlayback() {
        pause();
    }

    @Override
    public void stopPlayback() {
        DWLiveLocalReplay.getInstance().stop();
    }

    @Override
    public void reloadDoc() {

    }
}
