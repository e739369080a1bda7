package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of LastPosition as the server sends it and the screens read it.
 */
public class LastPosition implements Serializable {

    private String cwID;
    private String cwareID;
    private String cwareImg;
    private String cwareName;
    private String cwareUrl;
    private String eduSubjectID;
    private int nextBegineTime;
    private String recordDate;
    private String synstatus;
    private String uid;
    private String updateTime;
    private String videoID;
    private String videoName;
    private boolean buy;

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public int getNextBegineTime() {
        return nextBegineTime;
    }

    public void setNextBegineTime(int nextBegineTime) {
        this.nextBegineTime = nextBegineTime;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getSynstatus() {
        return synstatus;
    }

    public void setSynstatus(String synstatus) {
        this.synstatus = synstatus;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isBuy() {
        return buy;
    }

    public void setBuy(boolean buy) {
        this.buy = buy;
    }

}
