/*
 * Native MediaPlayer variant that never attaches a display: it ignores surface and display calls,
 * does not forward size changes, and reports type code 1.
 */
package com.obdera.player.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

public class NativeBasicPlayer extends AbstractNativePlayer {

    public NativeBasicPlayer(Context context, PlayerConfig dlplayerConfig) {
        super(context, dlplayerConfig);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag,tag);
    }

    /**
     * Empty body: the given surface is neither attached to the player nor stored in the inherited
     * field.
     */
    @Override
    public void setSurface(Surface surface) {

    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {

    }

    @Override
    public int getPlayerType() {
        return 1;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }
}
