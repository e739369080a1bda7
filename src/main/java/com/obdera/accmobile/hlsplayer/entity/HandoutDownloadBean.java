package com.obdera.accmobile.hlsplayer.entity;

import com.obdera.resources.entity.BaseDownloadBean;

/**
 * 讲义下载实体类
 */
public class HandoutDownloadBean extends BaseDownloadBean{

    private int downloadStatus;

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }


    private boolean needQueue;

    public void setNeedQueue(boolean needQueue) {
        this.needQueue = needQueue;
    }


    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    private String displayName;

    public String getDisplayName() {
        return displayName;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }


    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    private String fileName;

    public String getFileName() {
        return fileName;
    }


    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }


    private String downloadPath;

    public String getDownloadPath() {
        return downloadPath;
    }


    private String downloadUrl;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    private String downloadIndex;

    public String getDownloadIndex() {
        return downloadIndex;
    }


    /**
     * Field names mirror the handout data as stored, including their capitalisation; renaming them
     * could break whatever maps these fields by name.
     */
    private String SmallListID;//讲义id
    private String SmallListName;//讲义名称
    private int SmallOrder;
    /**
     * The handout file reference; it is paired with jiangIiFilebyte, which holds its size in
     * bytes.
     */
    private String jiangIiFile;
    private long jiangIiFilebyte;
    private String openType;//打开方式
    /**
     * A String, not a boolean; callers compare it against whatever flag values the data uses.
     */
    private String isDownload;//该讲义是否已下载
    private String cwareID;
    /**
     * The local file name, which may differ from the remote file name.
     */
    private String saveFileName;//保存在本地的名称

    public String getCwareID() {
        return cwareID;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getJiangIiFile() {
        return jiangIiFile;
    }

    public long getJiangIiFilebyte() {
        return jiangIiFilebyte;
    }

    public String getOpenType() {
        return openType;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public String getSmallListID() {
        return SmallListID;
    }

    public String getSmallListName() {
        return SmallListName;
    }

    public int getSmallOrder() {
        return SmallOrder;
    }


    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }

    public void setJiangIiFile(String jiangIiFile) {
        this.jiangIiFile = jiangIiFile;
    }

    public void setJiangIiFilebyte(long jiangIiFilebyte) {
        this.jiangIiFilebyte = jiangIiFilebyte;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public void setSmallListID(String smallListID) {
        SmallListID = smallListID;
    }

    public void setSmallListName(String smallListName) {
        SmallListName = smallListName;
    }

    public void setSmallOrder(int smallOrder) {
        SmallOrder = smallOrder;
    }

    @Override
    public String toString() {
        // Appends the BaseDownloadBean fields after the handout fields, so log lines show both.
        return "HandoutDownloadBean{" +
                "SmallListID='" + SmallListID + '\'' +
                ", SmallListName='" + SmallListName + '\'' +
                ", SmallOrder=" + SmallOrder +
                ", jiangIiFile='" + jiangIiFile + '\'' +
                ", jiangIiFilebyte=" + jiangIiFilebyte +
                ", openType='" + openType + '\'' +
                ", isDownload='" + isDownload + '\'' +
                ", cwareID='" + cwareID + '\'' +
                ", saveFileName='" + saveFileName + '\'' +
                "} " + super.toString();
    }

}
