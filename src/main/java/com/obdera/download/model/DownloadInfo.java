/*
 * Value object for one download, keyed by a CwareArgs index. The short constructor leaves url,
 * path and file name null, and downloadSize is the only field that can change after construction.
 */
package com.obdera.download.model;

/**
 * One file to download, known by its download index (the ids of the item it belongs to).
 */
public class DownloadInfo {
    private CwareArgs downloadIndex;
    private String downloadUrl;
    private String downloadPath;
    private String fileName;
    /**
     * Starts at 0; neither constructor sets it, so it only changes through setDownloadSize.
     */
    private int downloadSize;

    public DownloadInfo(CwareArgs downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public DownloadInfo(CwareArgs downloadIndex, String downloadUrl, String downloadPath, String fileName) {
        this.downloadIndex = downloadIndex;
        this.downloadUrl = downloadUrl;
        this.downloadPath = downloadPath;
        this.fileName = fileName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    public CwareArgs getDownloadIndex() {
        return downloadIndex;
    }
}
