/*
 * Holds one free-course entry, the object that ClassBuyEvent carries. It keeps subjectID and
 * eduSubjectID as separate strings, each null when absent. Its double price is 0.0 when absent.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;

/**
 * Data of FreeCourseListBean as the server sends it and the screens read it.
 */
public class FreeCourseListBean implements Serializable {

    private String courseID;
    private String courseName;
    private double price;
    private String subjectID;
    private String eduSubjectID;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public double getPrice() {
        return price;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

}
