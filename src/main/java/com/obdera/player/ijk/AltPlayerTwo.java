/*
 * ijkplayer backend reporting type code 12 that forwards each video size change to the listener,
 * dropping the sample aspect ratio numerator and denominator.
 */
package com.obdera.player.ijk;

import android.content.Context;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

public class AltPlayerTwo extends IjkBasePlayer {
    public AltPlayerTwo(Context context, PlayerConfig listener) {
        super(context, listener);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag, tag);
    }


    @Override
    public int getPlayerType() {
        return 12;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        listener.onVideoSizeChanged(this, width, height);
    }
}
