/*
 * Holds a course's edu ID, its name and a subject ID, all as Strings, with a getter and a setter
 * for each. The setters come before the field declarations, which Java allows because member order
 * inside a class does not affect access.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class FreeQbankSelectTutorshipBean implements Serializable {

    public void setCourseEduID(String courseEduID) {

        this.courseEduID = courseEduID;

    }

    public void setCourseEduName(String courseEduName) {

        this.courseEduName = courseEduName;

    }
    private String courseEduID;
    private String courseEduName;
    private String eduSubjectID;

    public String getCourseEduID() {
        return courseEduID;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }
}
