package com.obdera.dldownload.download;

/**
 * Download settings of the app.
 */
public class DownloadConfig {
    private static final DownloadConfig instance = new DownloadConfig();

    /**
     * Whether course packages are of the new platform, whose video the native encoder re-encrypts.
     */
    private boolean downloadIsNew;

    public static DownloadConfig getInstance() {
        return instance;
    }

    public boolean isDownloadIsNew() {
        return downloadIsNew;
    }
}
