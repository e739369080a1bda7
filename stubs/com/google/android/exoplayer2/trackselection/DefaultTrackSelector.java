// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.trackselection.DefaultTrackSelector (not served by any registry).
package com.google.android.exoplayer2.trackselection;

/**
 * Empty and extends TrackSelector directly; ExoPlayer's extends MappingTrackSelector.
 */
public class DefaultTrackSelector extends TrackSelector {
}
