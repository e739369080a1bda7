/*
 * Mutable holder for one comment or praise: who wrote it and about whom, the texts of the message,
 * the reply and the quoted content, ids, grade, level, flags, counts and a nested
 * DayTestSimpleObject. It travels as a Serializable extra, so every field type must stay
 * serializable; the nested object already is.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * A comment or praise on the user's message, with the replies and the day-test it refers to; handed on as the "commentAndPraise" extra.
 */
public class CommentAndPraise implements Serializable {

    /**
     * No serialVersionUID is declared, so serialization uses the version id computed from the
     * class shape; adding, removing or retyping a field changes the serialized form.
     */
    private String beUid;
    private String commontor;
    private String userName;
    private String memImg;
    /**
     * The creation time is kept as raw text; no parsing or formatting happens here.
     */
    private String createTime;
    private String messageContext;
    private String replyContext;
    private String qvContext;
    private String questionID;
    private String messageID;
    private String gradeCur;
    private String level;
    /**
     * isGood and isSyn are text flags rather than booleans, so tests must compare strings, and
     * null means unset.
     */
    private String isGood;
    private String isSyn;
    /**
     * The three counts are primitive ints, 0 until set; goodCnt and recyleCnt are plain stored
     * values and are never recomputed from anything else.
     */
    private int goodCnt;
    private int recyleCnt;
    private int rowNum;
    private String replayUserID;
    /**
     * Must itself implement Serializable for the outer object to serialize; DayTestSimpleObject
     * does.
     */
    private DayTestSimpleObject dayTestSimpleObject;

    public String getBeUid() {
        return beUid;
    }

    public void setBeUid(String beUid) {
        this.beUid = beUid;
    }

    public void setCommontor(String commontor) {
        this.commontor = commontor;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMemImg() {
        return memImg;
    }

    public void setMemImg(String memImg) {
        this.memImg = memImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }

    public String getQvContext() {
        return qvContext;
    }

    public void setQvContext(String qvContext) {
        this.qvContext = qvContext;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getGradeCur() {
        return gradeCur;
    }

    public void setGradeCur(String gradeCur) {
        this.gradeCur = gradeCur;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIsGood() {
        return isGood;
    }

    public void setIsGood(String isGood) {
        this.isGood = isGood;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    public int getGoodCnt() {
        return goodCnt;
    }

    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }

    public int getRecyleCnt() {
        return recyleCnt;
    }

    public void setRecyleCnt(int recyleCnt) {
        this.recyleCnt = recyleCnt;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public void setReplayUserID(String replayUserID) {
        this.replayUserID = replayUserID;
    }

    public DayTestSimpleObject getDayTestSimpleObject() {
        return dayTestSimpleObject;
    }

    /**
     * Stores the reference as given; passing null leaves the comment without a day-test.
     */
    public void setDayTestSimpleObject(DayTestSimpleObject dayTestSimpleObject) {
        this.dayTestSimpleObject = dayTestSimpleObject;
    }
}
