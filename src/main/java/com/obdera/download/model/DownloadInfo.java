package com.obdera.download.model;

/**
 * One file to download, known by its download index (the ids of the item it belongs to).
 */
public class DownloadInfo {
    private CwareArgs downloadIndex;

    public DownloadInfo(CwareArgs downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public CwareArgs getDownloadIndex() {
        return downloadIndex;
    }
}
