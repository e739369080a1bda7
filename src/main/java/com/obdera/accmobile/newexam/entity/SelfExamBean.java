/*
 * Holds the settings for a self-built exam as text fields, each with a direct getter and setter
 * and no validation. Counts and times such as questionNum and examTime are Strings, so any
 * arithmetic needs a parse by the reader, and fields never set stay null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class SelfExamBean implements Serializable {
    private String courseID;
    /**
     * pointStr and questionTypes are single Strings; any inner list format is up to the code that
     * fills and reads them.
     */
    private String pointStr;
    private String questionNum;
    private String questionTypes;
    private String boardID;
    private String examTime;
    private String siteCwId;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getPointStr() {
        return pointStr;
    }

    public void setPointStr(String pointStr) {
        this.pointStr = pointStr;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(String questionTypes) {
        this.questionTypes = questionTypes;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getExamTime() {
        return examTime;
    }

    public void setExamTime(String examTime) {
        this.examTime = examTime;
    }

    public String getSiteCwId() {
        return siteCwId;
    }

    public void setSiteCwId(String siteCwId) {
        this.siteCwId = siteCwId;
    }
}
