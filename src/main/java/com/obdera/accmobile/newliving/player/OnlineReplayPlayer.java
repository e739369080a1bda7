/*
 * Replay player for an online replay, sending start, pause, stop, speed and document recovery to
 * the DWLiveReplay singleton rather than the player instance.
 */
package com.obdera.accmobile.newliving.player;

import android.support.v4.app.FragmentActivity;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;

public class OnlineReplayPlayer extends BaseReplayPlayer {
    public OnlineReplayPlayer(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void applySpeed(float v) {
        DWLiveReplay.getInstance().setSpeed(v);
    }

    @Override
    public void startPlayback() {
        DWLiveReplay.getInstance().start();
    }

    @Override
    public void pausePlayback() {
        DWLiveReplay.getInstance().pause();
    }

    @Override
    public void stopPlayback() {
        DWLiveReplay.getInstance().stop();
    }

    @Override
    public void reloadDoc() {
        DWLiveReplay.getInstance().recoverDoc();
    }
}
