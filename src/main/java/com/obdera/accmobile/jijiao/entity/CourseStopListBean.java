/*
 * Mutable holder for one course's hour, id, name, stop memo, memo and stop type. Setters store
 * each value as given, with no validation.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class CourseStopListBean implements Serializable {

    /**
     * The course hour is text, not a number, so it is stored and returned exactly as supplied and
     * may be null.
     */
    private String courseHour;
    private int courseId;
    private String courseName;
    private String stopMemo;
    private String memo;
    /**
     * Stop type is a plain int that defaults to 0 and accepts any value, with no range check.
     */
    private int stopCourseType;

    public String getCourseHour() {
        return courseHour;
    }

    public void setCourseHour(String courseHour) {
        this.courseHour = courseHour;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStopMemo() {
        return stopMemo;
    }

    public void setStopMemo(String stopMemo) {
        this.stopMemo = stopMemo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setStopCourseType(int stopCourseType) {
        this.stopCourseType = stopCourseType;
    }
}
