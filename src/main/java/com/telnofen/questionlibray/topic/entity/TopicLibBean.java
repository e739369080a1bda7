/*
 * One topic in the topic library: its ID, name, introduction, head image URL, scene, status,
 * follow flag and follower count, all as Strings with plain accessors. The fields match
 * TopicDetailBean's topic fields, without the code, message and userID, so values can be copied
 * field by field.
 */
package com.telnofen.questionlibray.topic.entity;

import java.io.Serializable;

/**
 * 话题库里的一个话题
 */
public class TopicLibBean implements Serializable {

    private String topicID;
    private String topicName;
    private String topicIntroduction;
    private String headUrl;
    private String sceneID;
    private String status;
    /**
     * isAttention and attentionCount are Strings here, unlike FocusTopicBean's ints, so convert
     * them when applying a follow result to this entry.
     */
    private String isAttention;
    /**
     * Parse it before doing arithmetic, and handle null or non-numeric text first.
     */
    private String attentionCount;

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
