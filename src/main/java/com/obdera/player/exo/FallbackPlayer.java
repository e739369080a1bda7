/*
 * ExoPlayer backend that stores the decoded video size and forwards each size change to the
 * listener. It reports type code 12, which AltPlayerTwo also returns.
 */
package com.obdera.player.exo;

import android.content.Context;

import com.obdera.player.PlayerLog;
import com.obdera.player.base.PlayerConfig;

/**
 * Exo播放器，会回调视频尺寸变化
 */
public class FallbackPlayer extends ExoBasePlayer {

    private int videoWidth;
    private int videoHeight;

    public FallbackPlayer(Context context, PlayerConfig listener) {
        super(context, listener);
        // Set after the base constructor has logged, so that earlier log uses the default tag.
        tag = getClass().getSimpleName();
        PlayerLog.info(tag, tag);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        this.videoWidth = width;
        this.videoHeight = height;
        listener.onVideoSizeChanged(this, width, height);
    }

    @Override
    public int getPlayerType() {
        return 12;
    }
}
