/*
 * Plain data record for one video's resume point and its sync state, read and written through its
 * getters and setters. Each constructor fills a different subset of fields and leaves the rest
 * null.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

import com.google.gson.annotations.Expose;

public class PlayRecordKeyItem {

    public PlayRecordKeyItem() {

    }

    /**
     * Carries only the user id and the cached JSON; every other field stays null.
     */
    public PlayRecordKeyItem(String uid, String playRecordJson) {
        this.uid = uid;
        this.playRecordJson = playRecordJson;
    }

    /**
     * Adds the subject id to the user id and the cached JSON.
     */
    public PlayRecordKeyItem(String uid, String eduSubjectID, String playRecordJson) {
        this.uid = uid;
        this.eduSubjectID = eduSubjectID;
        this.playRecordJson = playRecordJson;
    }

    /**
     * Sets every field except cwareName and playRecordJson, which stay null.
     */
    public PlayRecordKeyItem(String uid, String videoId, String cwareId, String updateTime, String nextBeginTime, String cwareUrl, String synStatus, String eduSubjectID, String videoName, String cwId) {
        this.uid = uid;
        this.videoId = videoId;
        this.cwareId = cwareId;
        this.updateTime = updateTime;
        this.nextBeginTime = nextBeginTime;
        this.cwareUrl = cwareUrl;
        this.synStatus = synStatus;
        this.eduSubjectID = eduSubjectID;
        this.videoName = videoName;
        this.cwId = cwId;
    }

    /**
     * The full form, used by PlayRecordTracker.createPlayRecordKey with "0" as synStatus; only
     * playRecordJson stays null.
     */
    public PlayRecordKeyItem(String uid, String videoId, String cwareId, String updateTime, String nextBeginTime, String cwareUrl, String synStatus, String eduSubjectID, String videoName, String cwareName, String cwId) {
        this.uid = uid;
        this.videoId = videoId;
        this.cwareId = cwareId;
        this.updateTime = updateTime;
        this.nextBeginTime = nextBeginTime;
        this.cwareUrl = cwareUrl;
        this.synStatus = synStatus;
        this.eduSubjectID = eduSubjectID;
        this.videoName = videoName;
        this.cwareName = cwareName;
        this.cwId = cwId;
    }

    private String uid;

    private String videoId;

    private String cwareId;

    /**
     * PlayRecordTracker stores the creation time here as "yyyy-MM-dd HH:mm:ss" text.
     */
    private String updateTime;

    /**
     * Resume position as text; PlayRecordTracker sets it from a playback position and later
     * through updateNextBeginTime.
     */
    private String nextBeginTime;

    private String cwareUrl;

    /**
     * 播放记录的状态：未同步/同步
     */
    private String synStatus;
    /**
     * 学科ID
     */
    private String eduSubjectID;

    /**
     * 其他数据，缓存的同步的记录
     */

    @Expose(serialize = false,deserialize = false)
    private String playRecordJson;

    /**
     * 视频的名称
     */

    private String videoName;
    /**
     * 课件ID
     */

    private String cwId;

    /**
     * 课件名字
     */
    private String cwareName;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(String nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getSynStatus() {
        return synStatus;
    }

    public void setSynStatus(String synStatus) {
        this.synStatus = synStatus;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getPlayRecordJson() {
        return playRecordJson;
    }

    public void setPlayRecordJson(String playRecordJson) {
        this.playRecordJson = playRecordJson;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }
}
