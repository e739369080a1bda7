// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.DefaultRenderersFactory (not served by any registry).
package com.google.android.exoplayer2;

import android.content.Context;

/** The stand-in renders through the framework player, so the factory only marks the default choice. */
public class DefaultRenderersFactory implements RenderersFactory {

    /**
     * The context is ignored, while ExoPlayer's factory keeps it to build its renderers.
     */
    public DefaultRenderersFactory(Context context) {
    }
}
