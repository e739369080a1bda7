/*
 * Holds one stored study record: a guid plus user, courseware and video ids, with the record as a
 * JSON string. The constructor leaves time null until setTime is called, and toString prints all
 * six fields, including the full JSON.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

public class RecordKeyItem {

    private String guid;
    private String uid;
    private String cwareID;
    private String videoID;
    private String recordJson;
    private String time;

    public RecordKeyItem(String guid, String uid, String cwareID, String videoID, String recordJson) {
        this.guid = guid;
        this.uid = uid;
        this.cwareID = cwareID;
        this.videoID = videoID;
        this.recordJson = recordJson;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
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

    public String getRecordJson() {
        return recordJson;
    }

    public void setRecordJson(String recordJson) {
        this.recordJson = recordJson;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Values print as they are inside quotes, so a null field appears as 'null'.
     */
    @Override
    public String toString() {
        return "RecordKeyItem{" +
                "guid='" + guid + '\'' +
                ", uid='" + uid + '\'' +
                ", cwareID='" + cwareID + '\'' +
                ", videoID='" + videoID + '\'' +
                ", recordJson='" + recordJson + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
