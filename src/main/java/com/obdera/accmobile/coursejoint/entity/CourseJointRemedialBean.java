/*
 * Reply that lists courses: result holds a Courses object, whose lbCourses list holds Course
 * entries. Each Course has an id, a name, an int tab id, an alert message and two flags, opened
 * and vipCourse. Both flags read false when absent. Reaching a course takes two null checks, on
 * getResult() and on getLbCourses(), before indexing.
 */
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
        private String lbCourseId;
        private int lbTabId;
        private boolean opened;
        private boolean vipCourse;

        public String getAlertMsg() {
            return alertMsg;
        }

        public String getLbCourse() {
            return lbCourse;
        }

        public String getLbCourseId() {
            return lbCourseId;
        }

        public int getLbTabId() {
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
        private List<Course> lbCourses;

        public List<Course> getLbCourses() {
            return lbCourses;
        }

    }

}
