/*
 * Carries six String values (pushID, bizCode, code, isPush, msg and userID) through plain getters
 * and setters with no logic, and every one is null until set.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class PushQuesListBean implements Serializable {
    private String pushID;
    private String bizCode;
    /**
     * The code is text here, unlike the int code in PointGrasp.
     */
    private String code;
    /**
     * isPush is a String, not a boolean, so callers decide by comparing text and must allow for
     * null.
     */
    private String isPush;
    private String msg;
    private String userID;

    public String getPushID() {
        return pushID;
    }

    public void setPushID(String pushID) {
        this.pushID = pushID;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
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
}
