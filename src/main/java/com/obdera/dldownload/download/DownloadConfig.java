/*
 * Reads and writes the download settings in the app-state preferences, one key per setting,
 * through a single shared instance. Each getter supplies its own default for a key that has never
 * been saved. downloadIsNew is the exception: it is kept only in memory.
 */
package com.obdera.dldownload.download;

import com.obdera.startup.appstate.AppStateStore;

/**
 * Download settings of the app, kept in the app-state preferences (the keys the course-package
 * DownloadConfig reads too: "downloadpath", "downloadcheck").
 */
public class DownloadConfig extends AppStateStore {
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

    public void setDownloadIsNew(boolean downloadIsNew) {
        this.downloadIsNew = downloadIsNew;
    }

    /** Whether to ask before downloading off wifi. */
    public boolean isDownloadCheck() {
        // Defaults to true, so the prompt is on until it is switched off.
        return getPrefs().getBoolean("downloadcheck", true);
    }

    public void setDownloadCheck(boolean check) {
        getPrefs().saveBoolean("downloadcheck", check);
    }

    public String getDownloadPath(String path) {
        // The argument is only the default, returned until a path has been saved.
        return getPrefs().getString("downloadpath", path);
    }

    public void setDownloadPath(String path) {
        getPrefs().saveString("downloadpath", path);
    }

    public boolean isDownloadUrlCheck() {
        // Defaults to false, as does the thread check below.
        return getPrefs().getBoolean("downloadurlcheck", false);
    }

    public void setDownloadUrlCheck(boolean check) {
        getPrefs().saveBoolean("downloadurlcheck", check);
    }

    public boolean isDownloadThreadCheck() {
        return getPrefs().getBoolean("downloadthreadcheck", false);
    }

    public void setDownloadThreadCheck(boolean check) {
        getPrefs().saveBoolean("downloadthreadcheck", check);
    }

    /** "1" HD, "0" standard. */
    public String getDownloadVideoType() {
        // UrlBuilder chooses HD addresses only when this is exactly "1"; the default "0" and any
        // other value mean standard.
        return getPrefs().getString("downloadvideotype", "0");
    }

    public void setDownloadVideoType(String type) {
        getPrefs().saveString("downloadvideotype", type);
    }

    /** 0 video, 1 audio. */
    public int getDownloadMediaCheck() {
        // Defaults to 0, so downloads are video until set otherwise.
        return getPrefs().getInt("downloadmediacheck", 0);
    }

    public void setDownloadMediaCheck(int check) {
        getPrefs().saveInt("downloadmediacheck", check);
    }
}
