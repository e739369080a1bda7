/*
 * Native MediaPlayer variant that renders video: it attaches a Surface or SurfaceHolder to the
 * current player, keeps the surface in the inherited field, forwards video size changes to the
 * listener and reports type code 11.
 */
package com.obdera.player.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

public class NativeSurfacePlayer extends AbstractNativePlayer {

    public NativeSurfacePlayer(Context context, PlayerConfig dlplayerConfig) {
        super(context, dlplayerConfig);
        tag = getClass().getSimpleName();
        PlayerLog.info(tag,tag);
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            // With no player yet, the surface is only recorded; release, which setDataSource calls
            // first, clears that field again.
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
            this.surface = surface;
        } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setDisplay: " + e.toString());
            // A failure to attach is reported as what=1, extra=10004 through onError, which also
            // clears prepared.
            onError(mediaPlayer, 1, 10004);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            // A null holder still reaches the player and detaches the display, but the recorded
            // surface stays as it was.
            if (surfaceHolder != null){
                surface = surfaceHolder.getSurface();
            }
         } catch (Exception e) {
            e.printStackTrace();
            PlayerLog.error(tag, "setDisplay: " + e.toString());
            onError(mediaPlayer, 1, 10004);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        listener.onVideoSizeChanged(this, width, height);
    }

    @Override
    public int getPlayerType() {
        return 11;
    }
}
