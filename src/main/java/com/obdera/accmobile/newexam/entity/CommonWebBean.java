/*
 * Serializable String holder with the same code, message, serial ID and total score as CommonBean
 * plus a URL and a user ID. It does not extend CommonBean, so one cannot stand in for the other.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class CommonWebBean implements Serializable {
    /**
     * Null until set; nothing here checks that it is a well-formed URL.
     */
    private String url;
    private String code;
    private String msg;
    private String serialID;
    private String totalScore;
    private String userID;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
