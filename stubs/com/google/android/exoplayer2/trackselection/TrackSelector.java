// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.TrackSelector (not served by any registry).
package com.google.android.exoplayer2.trackselection;

/**
 * Declares no selectTracks, unlike ExoPlayer's TrackSelector.
 */
public abstract class TrackSelector {
}
