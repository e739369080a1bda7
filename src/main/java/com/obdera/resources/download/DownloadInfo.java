/*
 * Serializable record of one download task with getters and setters only; the counters and flags
 * are set by whatever drives the download. Java serialization writes every field, so downloadIndex
 * must be null or a Serializable CwareArgs for serialization to succeed.
 */
package com.obdera.resources.download;

import com.obdera.download.model.CwareArgs;
import java.io.Serializable;

/**
 * 一个下载任务：下载键、地址、保存位置、大小、状态与进度（百分比）
 */
public class DownloadInfo implements Serializable {
    private CwareArgs downloadIndex;
    private String downloadUrl;
    private String downloadPath;
    private String fileName;
    private String displayName;
    /**
     * Both sizes are longs that start at 0, so a fresh task has no known total; check fileSize
     * before dividing by it.
     */
    private long fileSize;
    private long downloadSize;
    /**
     * A plain int with no status values defined in this class; it is 0 until set.
     */
    private int downloadStatus;
    /**
     * Stored as given; nothing here keeps it within 0 to 100 or in step with downloadSize and
     * fileSize.
     */
    private int percent;
    /** Waits its turn behind the other queued downloads (true), or starts at once (false). */
    private boolean needQueue = true;

    public CwareArgs getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(CwareArgs downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public boolean isNeedQueue() {
        return needQueue;
    }

    public void setNeedQueue(boolean needQueue) {
        this.needQueue = needQueue;
    }
}
