/*
 * Carries one answer shown under a question: who wrote it, its text and any edited text, when it
 * was made, and its accept, up and down state. It is a plain holder with getters and setters and
 * no logic; unset strings are null and modifycount is 0.
 */
package com.telnofen.questionlibray.faqcontent.model;

import java.io.Serializable;

/**
 * 问题详情里的一条回答
 */
public class FaqAnswer implements Serializable {

    /**
     * answerID and questionID are separate strings; nothing here links this object to a question
     * object.
     */
    private String answerID;
    private String questionID;
    private String userID;
    private String userName;
    private String headUrl;
    private String answerContent;
    /**
     * Kept apart from answerContent; nothing here decides which of the two is shown.
     */
    private String modifyContent;
    /**
     * The only numeric field, so it reads 0 rather than null when never set.
     */
    private int modifycount;
    private String createTime;
    /**
     * The accept, up and down flags are strings, not ints, so compare them as text.
     */
    private String acceptFlag;
    private String upFlag;
    private String downFlag;
    /**
     * The counts are strings as well; parse them before doing arithmetic, and expect null if never
     * set.
     */
    private String upCount;
    private String downCount;

    public String getAnswerID() {
        return answerID;
    }

    public void setAnswerID(String answerID) {
        this.answerID = answerID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public String getModifyContent() {
        return modifyContent;
    }

    public void setModifyContent(String modifyContent) {
        this.modifyContent = modifyContent;
    }

    public int getModifycount() {
        return modifycount;
    }

    public void setModifycount(int modifycount) {
        this.modifycount = modifycount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAcceptFlag() {
        return acceptFlag;
    }

    public void setAcceptFlag(String acceptFlag) {
        this.acceptFlag = acceptFlag;
    }

    public String getUpFlag() {
        return upFlag;
    }

    public void setUpFlag(String upFlag) {
        this.upFlag = upFlag;
    }

    public String getDownFlag() {
        return downFlag;
    }

    public void setDownFlag(String downFlag) {
        this.downFlag = downFlag;
    }

    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public String getDownCount() {
        return downCount;
    }

    public void setDownCount(String downCount) {
        this.downCount = downCount;
    }
}
