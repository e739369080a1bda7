/*
 * A Serializable, mutable record of a topic and its latest message, all text except two booleans.
 * Implementing the empty SuperIMItem lets topics sit in the same list as conversations under one
 * element type.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * A service-number topic with its latest message; handed on as the "snTopic" extra.
 */
public class SNTopic implements Serializable, SuperIMItem {

    /**
     * Ids are text, so compare them with equals.
     */
    private String siteID;
    private String title;
    private String msgContent;
    /**
     * The msg fields describe the latest message only; msgReleaseTime stays raw text and is not
     * parsed here.
     */
    private String msgID;
    private String msgReleaseTime;
    private String msgTitle;
    private String msgType;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String msgUrl;
    private String topicID;
    private String icon;
    private String description;
    /**
     * Both booleans default to false and change only through their setters.
     */
    private boolean subcribe;
    private boolean tab;

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getMsgReleaseTime() {
        return msgReleaseTime;
    }

    public void setMsgReleaseTime(String msgReleaseTime) {
        this.msgReleaseTime = msgReleaseTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public void setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubcribe(boolean subcribe) {
        this.subcribe = subcribe;
    }

    public void setTab(boolean tab) {
        this.tab = tab;
    }
}
