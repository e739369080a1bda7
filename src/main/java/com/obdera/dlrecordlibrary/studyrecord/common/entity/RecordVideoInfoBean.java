/*
 * Identity and progress of the tracked video: user, video, courseware and device ids, the current
 * position, and a range whose start is fixed at 0. PlayRecordTracker builds it in initRecordInfo
 * and updates currentPosition during playback. It reads the range to cap padded segments and to
 * decide whether records are stored.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

import java.util.List;

public class RecordVideoInfoBean {

    private String uid;
    private String videoID;
    private String cwareID;
    private String deviceID;
    /**
     * Starts at 0, which PlayRecordTracker.savePlayRecord treats as nothing to save.
     */
    private long currentPosition;
    /**
     * There is no setter, so this stays 0 for every instance.
     */
    private int rangeStart = 0;
    private long rangeEnd;
    /**
     * Null until setTimebase, which stores the given list itself, not a copy.
     */
    private List<RecordTimeBean> timebase;

    public RecordVideoInfoBean(String uid, String videoID, String cwareID, String deviceID, long rangeEnd) {
        this.uid = uid;
        this.videoID = videoID;
        this.cwareID = cwareID;
        this.deviceID = deviceID;
        this.rangeEnd = rangeEnd;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public int getRangeStart() {
        return rangeStart;
    }

    public long getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public List<RecordTimeBean> getTimebase() {
        return timebase;
    }

    public void setTimebase(List<RecordTimeBean> timebase) {
        this.timebase = timebase;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
