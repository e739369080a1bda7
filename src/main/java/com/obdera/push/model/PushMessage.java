/*
 * Flat data bean for one push message: twenty-one plain fields with paired getters and setters and
 * no logic, so any parsing, storage mapping or checking happens in its users. Being Serializable,
 * a whole message can be written with Java serialization.
 */
package com.obdera.push.model;

import java.io.Serializable;

/**
 * A push message as the push service delivers it and as the jpush_message table keeps it; isRead is 1 once read.
 */
public class PushMessage implements Serializable {
    /**
     * Every field starts as null except isRead, which starts at 0; the setters store values
     * exactly as given, with no trimming or checks.
     */
    private String uid;
    private String action;
    private String msg;
    private String url;
    /**
     * pushID, messageID and msgID are three independent fields; nothing here keeps them in step,
     * so each must be set on its own.
     */
    private String pushID;
    private String pushTitle;
    private String pushContent;
    /**
     * pushDate is kept as an unparsed String; this class applies no date format.
     */
    private String pushDate;
    private String pushCategory;
    private String categoryName;
    private String pushStyle;
    private String publisher;
    /**
     * This is the only numeric field, and it defaults to 0, not 1, so a freshly built message does
     * not count as read.
     */
    private int isRead;
    private String messageID;
    private String type;
    private String questionID;
    private String styleName;
    private String pushAction;
    /**
     * rowNum is held as text; parse it before using it as a number.
     */
    private String rowNum;
    /**
     * pushData is kept as an opaque String and is not parsed here.
     */
    private String pushData;
    private String msgID;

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

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getPushAction() {
        return pushAction;
    }

    public void setPushAction(String pushAction) {
        this.pushAction = pushAction;
    }

    public String getRowNum() {
        return rowNum;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getPushData() {
        return pushData;
    }

    public void setPushData(String pushData) {
        this.pushData = pushData;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }
}
