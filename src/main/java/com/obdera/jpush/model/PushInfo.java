/*
 * Plain serializable data holder for one push message. It has fourteen private fields, each read
 * and written only through its getter and setter, with no validation or derived values, so any
 * String field may be null. Being Serializable lets the whole object travel as one Intent extra;
 * every field is a String or a boolean, which keeps that working. No serialVersionUID is declared,
 * so the stream identifier is computed from the class shape, and adding or renaming fields changes
 * it.
 */
package com.obdera.jpush.model;

import java.io.Serializable;

/**
 * A push message of the 1.0 push flow (PushDispatcher, PushHistoryStore); handed to MsgDetailActivity as "push_info".
 */
public class PushInfo implements Serializable {
    private String uid;
    private String action;
    private String msg;
    private String url;
    private String pushID;
    private String pushTitle;
    private String pushContent;
    private String pushDate;
    private String pushCategory;
    private String categoryName;
    private String pushStyle;
    private String publisher;
    private String msgId;
    /**
     * A primitive, so a new instance starts as unread (false), while the String fields start as
     * null.
     */
    private boolean hasRead;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushDate() {
        return pushDate;
    }

    public void setPushDate(String pushDate) {
        this.pushDate = pushDate;
    }

    public String getPushCategory() {
        return pushCategory;
    }

    public void setPushCategory(String pushCategory) {
        this.pushCategory = pushCategory;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPushStyle() {
        return pushStyle;
    }

    public void setPushStyle(String pushStyle) {
        this.pushStyle = pushStyle;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
