// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.TrackGroupArray (not served by any registry).
package com.google.android.exoplayer2.source;

/**
 * Empty, unlike ExoPlayer's, which has length and get(index).
 */
public final class TrackGroupArray {
}
