/*
 * Mutable, Serializable holder for one course category, with three String fields and matching
 * getters and setters. courseEduID is kept as text, so callers must compare ids with equals and
 * convert them when they need a number.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A course category (courseEduID, name, icon). */
public class CourseEduBean implements Serializable {
    private String courseEduID;
    private String courseEduName;
    private String courseEduImg;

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

    public String getCourseEduImg() {
        return courseEduImg;
    }

    public void setCourseEduImg(String courseEduImg) {
        this.courseEduImg = courseEduImg;
    }
}
