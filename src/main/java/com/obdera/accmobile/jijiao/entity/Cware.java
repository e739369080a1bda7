/*
 * Mutable record for one courseware item. It holds several identifiers (cwId, cwareId, studyID,
 * videoId, chapterId), a URL and names, study timing and ordering values, open and stop flags, and
 * two counters, downloadNum and totalNum. Every accessor stores or returns its field directly,
 * with no checks or conversions, so strings may be null and ints default to 0.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Cware implements Serializable {

    /**
     * cwId and cwareId are separate fields, and setting one never changes the other.
     */
    private String cwId;
    private String cwareId;
    private String cwareUrl;
    private String studyID;
    private String cwareName;
    private String studyTime;
    /**
     * cwareOrder is an int while most neighbouring values are strings, so comparisons on it are
     * numeric and need no parsing.
     */
    private int cwareOrder;
    /**
     * lastTime is kept as text in whatever form the caller supplies, and nothing in this class
     * parses it.
     */
    private String lastTime;
    /**
     * pointOpenMode and isOpen are strings rather than booleans, so callers must compare their
     * text, not test them as flags.
     */
    private String pointOpenMode;
    private String isOpen;
    private String courseHour;
    private String userStudy;
    /**
     * stopContinue and stopCourse are plain ints with no range check, so any value is accepted and
     * 0 is the default.
     */
    private int stopContinue;
    private int stopCourse;
    private String stopMemo;
    private String videoId;
    private String videoName;
    private String chapterId;
    /**
     * downloadNum and totalNum are independent. Nothing keeps downloadNum at or below totalNum, so
     * a caller dividing one by the other must guard a totalNum of 0.
     */
    private int downloadNum;
    private int totalNum;

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getStudyID() {
        return studyID;
    }

    public void setStudyID(String studyID) {
        this.studyID = studyID;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(String studyTime) {
        this.studyTime = studyTime;
    }

    public int getCwareOrder() {
        return cwareOrder;
    }

    public void setCwareOrder(int cwareOrder) {
        this.cwareOrder = cwareOrder;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getPointOpenMode() {
        return pointOpenMode;
    }

    public void setPointOpenMode(String pointOpenMode) {
        this.pointOpenMode = pointOpenMode;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(String courseHour) {
        this.courseHour = courseHour;
    }

    public String getUserStudy() {
        return userStudy;
    }

    public void setUserStudy(String userStudy) {
        this.userStudy = userStudy;
    }

    public int getStopContinue() {
        return stopContinue;
    }

    public void setStopContinue(int stopContinue) {
        this.stopContinue = stopContinue;
    }

    public int getStopCourse() {
        return stopCourse;
    }

    public void setStopCourse(int stopCourse) {
        this.stopCourse = stopCourse;
    }

    public String getStopMemo() {
        return stopMemo;
    }

    public void setStopMemo(String stopMemo) {
        this.stopMemo = stopMemo;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
