/*
 * Identifies a video for a user and courseware, with an optional device id and range bounds kept
 * as strings. The constructor fills only the three ids, and deviceID, rangeStart and rangeEnd stay
 * null until their setters run.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

public class VideoSign {

    private String uid;

    private String cwareID;

    private String videoID;

    private String deviceID;

    /**
     * Range bounds here are text with setters, unlike the numeric range in RecordVideoInfoBean.
     */
    private String rangeStart;

    private String rangeEnd;


    public VideoSign(String uid, String cwareID, String videoID) {
        this.uid = uid;
        this.cwareID = cwareID;
        this.videoID = videoID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }
}
