/*
 * Serializable video record that extends VideoItem with play URL, length, study progress,
 * sequence, proxy and type fields, each reached through a plain getter and setter pair.
 */
package com.obdera.accmobile.jijiao.entity;

import com.obdera.dldownload.download.VideoItem;

import java.io.Serializable;

/**
 * 视频
 */
public class Video extends VideoItem implements Serializable {
    /**
     * Kept constant so that instances serialized earlier can still be read; changing it makes Java
     * reject them on deserialization.
     */
    private static final long serialVersionUID = 1L;

    private String demotype;
    private String isProxy;
    private int length;
    /**
     * 视频播放地址
     */
    private String playUrl;
    private String sequence;
    private int studyLength;
    /**
     * Starts as "0" rather than null, so getType returns "0" until setType is called.
     */
    private String type = "0";
    private int videoType;

    /**
     * Static accessor for the serialization version; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getDemotype() {
        return this.demotype;
    }

    public String getIsProxy() {
        return this.isProxy;
    }

    public int getLength() {
        return this.length;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public String getSequence() {
        return this.sequence;
    }

    public int getStudyLength() {
        return this.studyLength;
    }

    public String getType() {
        return this.type;
    }

    public int getVideoType() {
        return this.videoType;
    }

    public void setDemotype(String demotype) {
        this.demotype = demotype;
    }

    public void setIsProxy(String isProxy) {
        this.isProxy = isProxy;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setStudyLength(int studyLength) {
        this.studyLength = studyLength;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }
}
