/*
 * Concrete Vitamio player that sets its log tag to its own class name, reports type code 2 and
 * ignores video size changes.
 */
package com.obdera.player.vitamio;

import android.content.Context;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

import io.vov.vitamio.MediaPlayer;

public class VitamioPlayer extends AbstractVitamioPlayer {

    public VitamioPlayer(Context context, PlayerConfig dlplayerConfig) {
        super(context, dlplayerConfig);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag,tag);
    }

    @Override
    public int getPlayerType() {
        return 2;
    }

    /**
     * Size changes stop here, so the listener never receives onVideoSizeChanged from this player.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }


}
