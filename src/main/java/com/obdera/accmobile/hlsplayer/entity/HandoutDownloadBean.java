/*
 * Holds the metadata for one handout download on top of DownloadItem: list id, name, order, a file
 * reference and its byte count, open type, download flag, courseware id and local save name. Every
 * field has a plain getter and setter with no checks, and toString lists them all before appending
 * the DownloadItem output.
 */
package com.obdera.accmobile.hlsplayer.entity;

import com.obdera.resources.download.DownloadItem;

/**
 * 讲义下载实体类
 */
public class HandoutDownloadBean extends DownloadItem{

    private String SmallListID;//讲义id
    private String SmallListName;//讲义名称
    /**
     * A plain int, so it is 0 until set.
     */
    private int SmallOrder;
    private String jiangIiFile;
    /**
     * A long that stays 0 until set; it is stored as given and never compared with jiangIiFile.
     */
    private long jiangIiFilebyte;
    private String openType;//打开方式
    /**
     * Kept as a String, not a boolean, so callers must compare its text value.
     */
    private String isDownload;//该讲义是否已下载
    private String cwareID;
    /**
     * Stored as given; nothing here builds or checks the local file name.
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

    /**
     * The field starts with a capital letter while the parameter does not, so the assignment needs
     * no this prefix.
     */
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
        // The superclass's toString is appended after the closing brace, so DownloadItem state
        // shows up in the same line.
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
