// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DataSource (not served by any registry).
package com.google.android.exoplayer2.upstream;

/**
 * Declares no open, read or close, and its Factory no createDataSource, unlike ExoPlayer's.
 */
public interface DataSource {

    interface Factory {
    }
}
