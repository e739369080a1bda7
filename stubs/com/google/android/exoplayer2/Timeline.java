// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.Timeline (not served by any registry).
package com.google.android.exoplayer2;

/**
 * Declares none of the window and period queries that ExoPlayer's Timeline has.
 */
public abstract class Timeline {
}
