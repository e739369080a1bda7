/*
 * Holds one course entry as plain string values: board, course, subject, major, a mobile title and
 * a sequence value. Each value is read and written through its own accessor, with no checks or
 * conversion, and a field that was never set stays null. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape, and adding, removing or retyping a field stops
 * earlier serialized copies from reading back.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of AuditionCourse as the server sends it and the screens read it.
 */
public class AuditionCourse implements Serializable {

    /**
     * Ids are kept as strings, so compare them with equals rather than ==.
     */
    private String boardID;
    private String courseID;
    private String eduSubjectID;
    private String eduSubjectName;
    private String majorID;
    private String mobileTitle;
    private String subjectSeqence;

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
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

    public String getMajorID() {
        return majorID;
    }

    public void setMajorID(String majorID) {
        this.majorID = majorID;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public void setSubjectSeqence(String subjectSeqence) {
        this.subjectSeqence = subjectSeqence;
    }

}
