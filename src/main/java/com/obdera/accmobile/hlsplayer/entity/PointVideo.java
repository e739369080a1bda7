package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PointVideo as the server sends it and the screens read it.
 */
public class PointVideo implements Serializable {

    private String chapterID;
    private String cwID;
    private String demoType;
    private String innerCwareID;
    private String pointID;
    private String pointName;
    private String pointTime;
    private String pointTimeEnd;
    private String smallListID;
    private String videoID;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getDemoType() {
        return demoType;
    }

    public void setDemoType(String demoType) {
        this.demoType = demoType;
    }

    public void setInnerCwareID(String innerCwareID) {
        this.innerCwareID = innerCwareID;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }

    public String getPointTimeEnd() {
        return pointTimeEnd;
    }

    public void setPointTimeEnd(String pointTimeEnd) {
        this.pointTimeEnd = pointTimeEnd;
    }

    public void setSmallListID(String smallListID) {
        this.smallListID = smallListID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

}
