/*
 * Nested reply for subjects: result leads to CourseJointSubject (type plus lb), then to Subject
 * (message, showPost and lianbaoCourseList), then to SubjectCourse and its subjectList of Course.
 * Reading one course takes
 * getResult().getLb().getLianbaoCourseList().get(i).getSubjectList().get(j), and any link in that
 * chain can be null. Course is the only level with setters, so its recycle title and type can
 * change after it is read.
 */
package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseJointSubjectBean as the server sends it and the screens read it.
 */
public class CourseJointSubjectBean implements Serializable {

    private CourseJointSubject result;

    public CourseJointSubject getResult() {
        return result;
    }

    public static class Course implements Serializable {

        public int getRecycleType() {
            return recycleType;
        }

        /**
         * canOpenNum and historyStatus are ints that read 0 when absent, the same as a real 0.
         */
        private int canOpenNum;
        private String courseSubId;
        private int historyStatus;
        private String recycleTitle;
        private int recycleType;
        /**
         * state is text, unlike the int fields beside it, so it is compared with equals.
         */
        private String state;
        private String subname;

        public int getCanOpenNum() {
            return canOpenNum;
        }

        public String getCourseSubId() {
            return courseSubId;
        }

        public int getHistoryStatus() {
            return historyStatus;
        }

        public String getRecycleTitle() {
            return recycleTitle;
        }

        /**
         * Lists hand out the stored objects, so setting a title here changes the entry for every
         * holder of the same list.
         */
        public void setRecycleTitle(String recycleTitle) {
            this.recycleTitle = recycleTitle;
        }

        public void setRecycleType(int recycleType) {
            this.recycleType = recycleType;
        }

        public String getState() {
            return state;
        }

        public String getSubname() {
            return subname;
        }

    }

    public static class CourseJointSubject implements Serializable {
        private Subject lb;
        private String type;

        public Subject getLb() {
            return lb;
        }

        public String getType() {
            return type;
        }

    }

    public static class Subject implements Serializable {
        private List<SubjectCourse> lianbaoCourseList;
        private String message;
        private String showPost;

        public List<SubjectCourse> getLianbaoCourseList() {
            return lianbaoCourseList;
        }

        public String getMessage() {
            return message;
        }

        public String getShowPost() {
            return showPost;
        }

    }

    public static class SubjectCourse implements Serializable {

        private List<com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean.Course> subjectList;

        public List<com.obdera.accmobile.coursejoint.entity.CourseJointSubjectBean.Course> getSubjectList() {
            return subjectList;
        }


    }

}
