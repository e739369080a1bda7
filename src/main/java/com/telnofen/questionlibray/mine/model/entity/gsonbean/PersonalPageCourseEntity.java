/*
 * Wraps a result code and message with a list of courses, each only an id and a name, both
 * strings.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页的课程列表
 */
public class PersonalPageCourseEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * Stored as given with no copy; null until set, which callers must tell apart from an empty
     * list.
     */
    private List<CourseListBean> courseList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Two strings only; both null until set.
     */
    public static class CourseListBean implements Serializable {

        /**
         * courseID is a string, so ids compare with equals, not ==.
         */
        private String courseID;
        private String courseName;

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
