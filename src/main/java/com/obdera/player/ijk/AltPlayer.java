/*
 * ijkplayer backend reporting type code 3 and logging under its class name. Its video size
 * callback is empty, so listeners never receive onVideoSizeChanged from it.
 */
package com.obdera.player.ijk;

import android.content.Context;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

public class AltPlayer extends IjkBasePlayer {
    public AltPlayer(Context context, PlayerConfig listener) {
        super(context, listener);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag, tag);
    }


    @Override
    public int getPlayerType() {
        return 3;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
    }


}
