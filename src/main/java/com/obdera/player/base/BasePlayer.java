/*
 * Holds the state every player backend shares (context, listener, prepared flag, current surface
 * and last buffer percentage) and leaves the BufferState controls to subclasses.
 */
package com.obdera.player.base;

import android.content.Context;
import android.view.Surface;

import com.obdera.player.PlayerLog;

public abstract class BasePlayer implements BufferState {

    protected String tag = "BasePlayer";
    protected Context context;
    protected PlayerConfig listener;
    protected boolean prepared;
    protected Surface surface;
    protected int bufferPercentage;

    public BasePlayer(Context context, PlayerConfig listener) {
        // Runs before any subclass constructor body, so it always logs the default tag.
        PlayerLog.info(tag, tag);
        this.context = context;
        this.listener = listener;
        if (this.listener == null) {
            throw new IllegalArgumentException();
        }
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }
}
