// Stand-in for ExoPlayer 2's com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory (not served by any registry).
package com.google.android.exoplayer2.upstream;

/**
 * Keeps the user agent and headers but builds no HTTP data source, unlike ExoPlayer's.
 */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;
    private final HttpDataSource.RequestProperties defaultRequestProperties = new HttpDataSource.RequestProperties();

    public DefaultHttpDataSourceFactory(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public HttpDataSource.RequestProperties getDefaultRequestProperties() {
        return defaultRequestProperties;
    }
}
