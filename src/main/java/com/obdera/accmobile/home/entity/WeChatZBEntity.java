/*
 * Holds one WeChat live class shown in a home column: its times, host image, status flags,
 * description, type, speaker, capacity, room, title, topic and user. Every value, including times,
 * flags and the maximum number, is kept as a string, so readers compare or parse text. Getters
 * exist only for begin time, head image, isOver, type, speaker, room, title and topic; the other
 * fields are only set. Being Serializable, the whole item can be written by Java serialization.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A WeChat live class item of a home column. */
public class WeChatZBEntity implements Serializable {
    private String beginTime;
    private String endTime;
    private String headImgUrl;
    private String isHandOver;
    private String isOnline;
    /**
     * isOver is a string flag, so a check must compare its text, and null means it was never set.
     */
    private String isOver;
    private String isStopSpeak;
    private String liveDescription;
    private String liveType;
    private String mainSpeaker;
    private String mainSpeakerDescription;
    /**
     * maxNumber is text, not a number; parse it before any arithmetic.
     */
    private String maxNumber;
    private String roomId;
    private String title;
    private String topicId;
    private String userId;

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setIsHandOver(String isHandOver) {
        this.isHandOver = isHandOver;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getIsOver() {
        return isOver;
    }

    public void setIsOver(String isOver) {
        this.isOver = isOver;
    }

    public void setIsStopSpeak(String isStopSpeak) {
        this.isStopSpeak = isStopSpeak;
    }

    public void setLiveDescription(String liveDescription) {
        this.liveDescription = liveDescription;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public String getMainSpeaker() {
        return mainSpeaker;
    }

    public void setMainSpeaker(String mainSpeaker) {
        this.mainSpeaker = mainSpeaker;
    }

    public void setMainSpeakerDescription(String mainSpeakerDescription) {
        this.mainSpeakerDescription = mainSpeakerDescription;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
