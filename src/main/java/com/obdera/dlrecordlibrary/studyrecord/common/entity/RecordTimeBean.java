/*
 * A plain holder for one studied stretch of video. The upload service reads a list of these per
 * video, sends them in a batch, and collects their ids to delete the local rows after the server
 * accepts them.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

/**
 * 一段学习时间：p1、p2 为视频内的起止秒数，timeStart、timeEnd 为起止时刻（毫秒），sp 为倍速
 */
public class RecordTimeBean {

    /**
     * The upload service passes this id to deleteStudyRecords, so it must identify the stored row.
     */
    private String id;
    private long p1;
    private long p2;
    /**
     * A multiplier, for example 1.5 for one-and-a-half speed.
     */
    private float sp;
    private String timeStart;
    private String timeEnd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getP1() {
        return p1;
    }

    public void setP1(long p1) {
        this.p1 = p1;
    }

    public long getP2() {
        return p2;
    }

    public void setP2(long p2) {
        this.p2 = p2;
    }

    public float getSp() {
        return sp;
    }

    public void setSp(float sp) {
        this.sp = sp;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }
}
