// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.MediaSource (not served by any registry).
package com.google.android.exoplayer2.source;

/**
 * Declares none of ExoPlayer's methods, such as prepareSource.
 */
public interface MediaSource {
}
