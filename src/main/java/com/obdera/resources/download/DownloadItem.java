package com.obdera.resources.download;

import com.obdera.download.model.CwareArgs;

import java.io.Serializable;

/**
 * 一个下载任务：下载标识、地址、保存路径与文件名、大小、已下载大小、进度和状态
 */
public class DownloadItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private CwareArgs downloadIndex;
    private int downloadStatus;
    private String downloadUrl;
    private String downloadPath;
    private String fileName;
    private long fileSize;
    private long downloadSize;
    private int percent;

    public CwareArgs getDownloadIndex() {
        return downloadIndex;
    }

    public void setDownloadIndex(CwareArgs downloadIndex) {
        this.downloadIndex = downloadIndex;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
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

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
