/*
 * Carries one subject's slice of the user's study as a mutable Serializable bean with no
 * validation.
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;

/**
 * A subject's share of the user's study (percentage 0..1).
 */
public class CwareStudy implements Serializable {

    private String courseID;
    private String courseName;
    /**
     * A fraction, so 0.25 stands for a quarter; the setter does not clamp values outside 0..1.
     */
    private float percentage;

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }
}
