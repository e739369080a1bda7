// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlaybackException (not served by any registry).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;
    public final int rendererIndex;

    ExoPlaybackException(int type, int rendererIndex, Throwable cause) {
        super(cause);
        this.type = type;
        this.rendererIndex = rendererIndex;
    }
}
