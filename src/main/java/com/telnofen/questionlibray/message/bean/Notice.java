/*
 * Holds one notice: a result code and message, then the notice's id, numeric type, text, related
 * question, the two user ids involved, names and creation time. It is a plain holder; ints default
 * to 0 and strings to null until set.
 */
package com.telnofen.questionlibray.message.bean;

import java.io.Serializable;

/**
 * 一条问答消息通知
 */
public class Notice implements Serializable {

    /**
     * code and msg sit beside the notice fields, so one object carries both a call result and a
     * single notice.
     */
    private int code;
    private String msg;
    private String noticeID;
    /**
     * An int whose values are not defined here; a notice never set has type 0.
     */
    private int noticeType;
    private String noticeContent;
    private String questionID;
    /**
     * acceptUserID and operateUserID are independent strings; nothing checks that they differ.
     */
    private String acceptUserID;
    private String operateUserID;
    /**
     * nickName and realName are stored separately, with no fallback from one to the other.
     */
    private String nickName;
    private String realName;
    private String createTime;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getAcceptUserID() {
        return acceptUserID;
    }

    public void setAcceptUserID(String acceptUserID) {
        this.acceptUserID = acceptUserID;
    }

    public String getOperateUserID() {
        return operateUserID;
    }

    public void setOperateUserID(String operateUserID) {
        this.operateUserID = operateUserID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
