/*
 * ExoPlayer backend that only adds type code 4 and logging under its own class name.
 */
package com.obdera.player.exo;

import android.content.Context;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

public class StandardPlayer extends ExoBasePlayer {

    public StandardPlayer(Context context, PlayerConfig listener) {
        super(context, listener);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag, tag);
    }

    @Override
    public int getPlayerType() {
        return 4;
    }

}
