// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelectionArray (not served by any registry).
package com.google.android.exoplayer2.trackselection;

/**
 * Empty, unlike ExoPlayer's, which has length and get(index).
 */
public final class TrackSelectionArray {
}
