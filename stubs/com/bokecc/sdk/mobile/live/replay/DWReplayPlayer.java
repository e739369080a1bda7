// Stand-in for the BokeCC live SDK (com.bokecc.sdk.mobile.live.replay): the replay player; it plays through the ijkplayer stand-in.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class DWReplayPlayer extends IjkMediaPlayer {

    public DWReplayPlayer(Context context) {
        super();
    }
}
