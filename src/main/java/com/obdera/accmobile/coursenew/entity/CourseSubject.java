/*
 * Flat record of a course subject as eleven string fields with getters and mostly setters, and no
 * logic.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseSubject as the server sends it and the screens read it.
 */
public class CourseSubject implements Serializable {

    private String boardID;
    private String courseEduID;
    private String courseEduName;
    private String courseID;
    /**
     * dispOrder is a string, so sorting on it as text puts "10" before "2"; it needs to be parsed
     * to a number for numeric order.
     */
    private String dispOrder;
    /**
     * downloadOpen and enddate have getters but no setters, so they always keep the parsed value.
     */
    private String downloadOpen;
    private String eduSubjectID;
    private String eduSubjectName;
    private String enddate;
    /**
     * isQuestions is a string and not a boolean, so compare its text.
     */
    private String isQuestions;
    /**
     * Like the ids above, topicid is text, and two ids match only if their strings are equal.
     */
    private String topicid;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getDispOrder() {
        return dispOrder;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getDownloadOpen() {
        return downloadOpen;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getIsQuestions() {
        return isQuestions;
    }

    public void setIsQuestions(String isQuestions) {
        this.isQuestions = isQuestions;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

}
