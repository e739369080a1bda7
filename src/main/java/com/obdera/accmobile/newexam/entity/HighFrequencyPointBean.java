/*
 * Holds a response with courseID, code, msg and userID as Strings and a list of
 * HighFrequencyPointItemBean entries. The list reference is stored and returned without copying.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class HighFrequencyPointBean implements Serializable {
    private String courseID;
    /**
     * The field itself is named getHighChapterPoints, so its accessors become
     * getGetHighChapterPoints and setGetHighChapterPoints. JavaBeans introspection derives the
     * property name getHighChapterPoints from them, so renaming the field or the accessors changes
     * that derived name.
     */
    private List<HighFrequencyPointItemBean> getHighChapterPoints;
    private String code;
    private String msg;
    private String userID;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public List<HighFrequencyPointItemBean> getGetHighChapterPoints() {
        return getHighChapterPoints;
    }

    public void setGetHighChapterPoints(List<HighFrequencyPointItemBean> getHighChapterPoints) {
        this.getHighChapterPoints = getHighChapterPoints;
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
