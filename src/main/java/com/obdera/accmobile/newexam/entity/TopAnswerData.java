/*
 * Carries a server result with an int code, a message and a URL, plus the course and user it
 * concerns, each field copied in and out unchanged.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class TopAnswerData implements Serializable {
    private String msg;
    private String url;
    /**
     * code is an int that defaults to 0, so an unset code reads the same as a returned 0.
     */
    private int code;
    private String courseID;
    private String userID;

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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
