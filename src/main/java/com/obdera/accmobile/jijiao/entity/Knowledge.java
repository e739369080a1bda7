/*
 * Holds one knowledge point inside a video. It records which courseware, chapter and video it
 * belongs to, media URLs and length, and the point's id, name, time, back time and test id. Every
 * value is a string stored as given, so any timing arithmetic needs the caller to parse the
 * strings first.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Knowledge implements Serializable {

    private String videoName;
    private String demotype;
    private String sequence;
    private String chapterID;
    private String audioUrl;
    private String videoUrl;
    private String videoID;
    private String length;
    /**
     * cwareID and cwID are distinct fields, and this class keeps no link between them.
     */
    private String cwareID;
    private String cwID;
    private String pointID;
    private String pointName;
    /**
     * pointTime and backTime are text. A value such as "95" must be parsed to the int 95 before it
     * can be compared or subtracted, and a null or non-numeric value makes Integer.parseInt throw.
     */
    private String pointTime;
    private String backTime;
    /**
     * testID stays null when never set, so check it before use.
     */
    private String testID;

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setDemotype(String demotype) {
        this.demotype = demotype;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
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

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getTestID() {
        return testID;
    }

    public void setTestID(String testID) {
        this.testID = testID;
    }
}
