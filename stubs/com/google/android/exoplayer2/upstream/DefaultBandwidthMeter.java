// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultBandwidthMeter (not served by any registry).
package com.google.android.exoplayer2.upstream;

/** The framework player does its own transfers, so no bitrate is ever measured here. */
public final class DefaultBandwidthMeter {

    /**
     * Fixed at 0; ExoPlayer's meter derives it from measured transfers.
     */
    public long getBitrateEstimate() {
        return 0;
    }
}
