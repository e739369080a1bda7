/*
 * Mutable, Serializable news record with sixteen String fields set through setters, plus an isRead
 * boolean declared apart from them that defaults to false. Some fields are write-only:
 * newsClassname, picType and rowNum have setters but no getters.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** One news/information item of a home column. */
public class InforBean implements Serializable {
    private String newsID;
    private String newsTitle;
    private String newsUser;
    private String newsUptime;
    /**
     * imgType is a String, and nothing here checks it against which of img, imgUrl or thumbnail is
     * actually set.
     */
    private String imgType;
    /**
     * img and imgUrl are separate fields, so setting one leaves the other unchanged.
     */
    private String img;
    private String imgUrl;
    private String newsFilepath;
    private String newsClassname;
    private String flag;
    private String displayID;
    private String picType;
    private String introUrl;
    private String columnType;
    /**
     * rowNum is a String here, while FamousTeacher keeps rowNum as an int, so a value moved
     * between them needs converting.
     */
    private String rowNum;
    private String thumbnail;

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUser() {
        return newsUser;
    }

    public void setNewsUser(String newsUser) {
        this.newsUser = newsUser;
    }

    public String getNewsUptime() {
        return newsUptime;
    }

    public void setNewsUptime(String newsUptime) {
        this.newsUptime = newsUptime;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNewsFilepath() {
        return newsFilepath;
    }

    public void setNewsFilepath(String newsFilepath) {
        this.newsFilepath = newsFilepath;
    }

    public void setNewsClassname(String newsClassname) {
        this.newsClassname = newsClassname;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDisplayID() {
        return displayID;
    }

    public void setDisplayID(String displayID) {
        this.displayID = displayID;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * False on a new instance. Because the field is not transient, a serialized bean keeps its
     * read state when it is read back.
     */
    private boolean isRead;
    
    public boolean getIsRead() {
        return isRead;
    }
    
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
