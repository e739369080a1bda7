/*
 * Carries one course video for a scanned knowledge point as a mutable Serializable bean: a
 * purchase flag, course name and image, inner course and video ids, teachers, start time, length,
 * name and URL. It holds no logic; every field keeps its Java default, null for strings, 0 for
 * ints and false for buy, until a setter runs.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * A course video that teaches a scanned point.
 */
public class ScanCware implements Serializable {

    /**
     * A purchase flag, false until setBuy is called.
     */
    private boolean buy;
    private String cwareHomeName;
    private String cwareImg;
    private int innerCwareID;
    private int isMobileClass;
    private int pointID;
    private int rowNum;
    /**
     * One string for all the teachers, stored as received; this class does not split it into
     * names.
     */
    private String teacherList;
    /**
     * Stored as text; no time parsing happens here, so its format is whatever the setter was
     * given.
     */
    private String timeStart;
    private int videoID;
    private int videoLen;
    private String videoName;
    private String videoUrl;
    /**
     * The accessors keep the lowercase c, getcYearName and setcYearName, so callers must use
     * exactly those names.
     */
    private String cYearName;

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

    public String getCwareHomeName() {
        return cwareHomeName;
    }

    public void setCwareHomeName(String cwareHomeName) {
        this.cwareHomeName = cwareHomeName;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public int getInnerCwareID() {
        return innerCwareID;
    }

    public void setInnerCwareID(int innerCwareID) {
        this.innerCwareID = innerCwareID;
    }

    public void setIsMobileClass(int isMobileClass) {
        this.isMobileClass = isMobileClass;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public String getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(String teacherList) {
        this.teacherList = teacherList;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public int getVideoID() {
        return videoID;
    }

    public void setVideoID(int videoID) {
        this.videoID = videoID;
    }

    public int getVideoLen() {
        return videoLen;
    }

    public void setVideoLen(int videoLen) {
        this.videoLen = videoLen;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getcYearName() {
        return cYearName;
    }

    public void setcYearName(String cYearName) {
        this.cYearName = cYearName;
    }
}
