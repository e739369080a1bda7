/*
 * Built by CoursesMsgParser, which sets the four string fields from each "subjectList" item. A key
 * missing from the JSON becomes an empty string there, not null.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A subject of a course, with the board its questions go to; select 1 when the user ticked it.
 */
public class SubjectList implements Serializable {

    private String boardID;
    private String courseID;
    private String eduSubjectID;
    private String eduSubjectName;
    /**
     * The parser never sets this, so every parsed subject starts at 0, the int default. Only
     * setSelect changes it, and it is serialized with the rest of the object.
     */
    private int select;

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

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
