// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.ExoPlayerFactory (not served by any registry).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector) {
        // Both factories are ignored, while ExoPlayer uses them to build its renderers and to
        // select tracks.
        return new SimpleExoPlayer(context);
    }
}
