package com.obdera.accmobile.hlsplayer.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of RecordCware as the server sends it and the screens read it.
 */
public class RecordCware implements Serializable {

    private String cwareID;
    private String deviceID;
    private String rangeEnd;
    private String rangeStart;
    private List<RecordTips> recordTipses;
    private String videoID;
    private String zbType;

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

    public String getRangeEnd() {
        return rangeEnd;
    }

    public void setRangeEnd(String rangeEnd) {
        this.rangeEnd = rangeEnd;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    public void setRangeStart(String rangeStart) {
        this.rangeStart = rangeStart;
    }

    public List<RecordTips> getRecordTipses() {
        return recordTipses;
    }

    public void setRecordTipses(List<RecordTips> recordTipses) {
        this.recordTipses = recordTipses;
    }

    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setZbType(String zbType) {
        this.zbType = zbType;
    }

}
