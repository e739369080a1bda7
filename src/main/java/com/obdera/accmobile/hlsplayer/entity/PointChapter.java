package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PointChapter as the server sends it and the screens read it.
 */
public class PointChapter implements Serializable {

    private String chapterid;
    private String chaptertname;
    private String cwID;
    private String domeType;
    private int order;
    private List<PointVideo> pointVideos;

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getChaptertname() {
        return chaptertname;
    }

    public void setChaptertname(String chaptertname) {
        this.chaptertname = chaptertname;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getDomeType() {
        return domeType;
    }

    public void setDomeType(String domeType) {
        this.domeType = domeType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public List<PointVideo> getPointVideos() {
        return pointVideos;
    }

    public void setPointVideos(List<PointVideo> pointVideos) {
        this.pointVideos = pointVideos;
    }

}
