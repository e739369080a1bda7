/*
 * Describes one topic in detail and keeps every field as a String, even the code, follow flag and
 * follower count. It repeats all of TopicLibBean's topic fields and adds the response code, the
 * message and a userID. Compare the text fields with equals and parse the numeric ones before
 * doing arithmetic.
 */
package com.telnofen.questionlibray.topic.entity;

import java.io.Serializable;

/**
 * 话题详情
 */
public class TopicDetailBean implements Serializable {

    /**
     * A String here but an int in the other response beans. Compare it as text with equals, not
     * with == or as a number.
     */
    private String code;
    private String msg;
    /**
     * Only this detail bean has a userID. TopicLibBean has no such field.
     */
    private String userID;
    private String topicID;
    private String topicName;
    private String topicIntroduction;
    private String headUrl;
    private String sceneID;
    private String status;
    /**
     * Text, so a check for the followed state must compare strings.
     */
    private String isAttention;
    /**
     * Text. Integer.parseInt throws on null or non-numeric input, so guard it before adding or
     * subtracting from the count.
     */
    private String attentionCount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicIntroduction() {
        return topicIntroduction;
    }

    public void setTopicIntroduction(String topicIntroduction) {
        this.topicIntroduction = topicIntroduction;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }
}
