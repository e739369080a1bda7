/*
 * Serializable bean that pairs a class name with its course name, course id and subject id, all
 * read and written through plain accessors with no checks.
 */
package com.obdera.accmobile.notice.entity;

import java.io.Serializable;

/**
 * 老师可发送消息的班级（课程），选择框中记录是否选中。
 */
public class ClassBean implements Serializable {

    private String className;
    private String courseName;
    /**
     * Stored as a string, not a number, like the subject id below.
     */
    private String courseID;
    private String eduSubjectID;
    /**
     * Starts false until setSelected is called, and the value travels with the bean when it is
     * serialized.
     */
    private boolean selected;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
