/*
 * Keeps the state of the replay being recorded in one instance, built when the class loads and
 * shared across the process. Every reader and writer uses the same object, so a value set for one
 * replay stays until the next replay overwrites it.
 */
package com.obdera.accmobile.newliving.entity;

/**
 * The replay being played, for its study record: courseware, video, length (seconds), speed and
 * whether recording is on. One per process.
 */
public class RePlayRecordDataInfo {

    private static final RePlayRecordDataInfo INSTANCE = new RePlayRecordDataInfo();

    private String cwareID;
    private String videoID;
    private int videoLenth;
    /**
     * Starts at 1.0, so a replay that never sets a speed reads as normal speed.
     */
    private float speed = 1.0f;
    private boolean record;

    public static RePlayRecordDataInfo getInstances() {
        return INSTANCE;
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

    public int getVideoLenth() {
        return videoLenth;
    }

    public void setVideoLenth(int videoLenth) {
        this.videoLenth = videoLenth;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }
}
