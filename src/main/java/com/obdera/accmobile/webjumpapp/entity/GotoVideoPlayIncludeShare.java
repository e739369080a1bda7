/*
 * Plain holder for six string values, each with a getter and a setter. Nothing is validated, and
 * each field stays null until its setter runs, so a reader must handle a missing value as null.
 */
package com.obdera.accmobile.webjumpapp.entity;

/**
 * 网页跳转到视频播放（可分享）时从链接参数中解析出的内容。
 */
public class GotoVideoPlayIncludeShare {

    private String playUrl;
    private String detailTxt;
    private String playTitle;
    /**
     * disID and newsID are kept as strings exactly as given; nothing here parses them as numbers.
     */
    private String disID;
    private String newsID;
    private String shareImg;

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDetailTxt() {
        return detailTxt;
    }

    public void setDetailTxt(String detailTxt) {
        this.detailTxt = detailTxt;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public void setPlayTitle(String playTitle) {
        this.playTitle = playTitle;
    }

    public String getDisID() {
        return disID;
    }

    public void setDisID(String disID) {
        this.disID = disID;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
