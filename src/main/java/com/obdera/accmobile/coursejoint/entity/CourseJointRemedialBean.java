package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseJointRemedialBean as the server sends it and the screens read it.
 */
public class CourseJointRemedialBean implements Serializable {

    private Courses result;

    public Courses getResult() {
        return result;
    }

    public static class Course implements Serializable {
        private String alertMsg;
        private String lbCourse;
        private int lbCourseId;
        private String lbTabId;
        private boolean opened;
        private boolean vipCourse;

        public String getAlertMsg() {
            return alertMsg;
        }

        public String getLbCourse() {
            return lbCourse;
        }

        public int getLbCourseId() {
            return lbCourseId;
        }

        public String getLbTabId() {
            return lbTabId;
        }

        public boolean isOpened() {
            return opened;
        }

        public boolean isVipCourse() {
            return vipCourse;
        }

    }

    public static class Courses implements Serializable {
        private List<String> lbCourses;

        public List<String> getLbCourses() {
            return lbCourses;
        }

    }

}
