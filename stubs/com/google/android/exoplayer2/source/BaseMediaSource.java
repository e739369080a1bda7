// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.source.BaseMediaSource (not served by any registry).
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/** Holds what the stand-in player needs to open a source: its uri and the factory it was built with. */
public abstract class BaseMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;

    /**
     * Keeps a uri and a factory, unlike ExoPlayer's BaseMediaSource, which keeps neither and
     * handles source listeners and preparation.
     */
    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }
}
