/*
 * Read-only two-level result made of an integer code and a list of study groups. Each group names
 * a study and lists its courses, with title, score, pass value, test counts, and study and course
 * ids. Nothing here sets the fields, so they keep Java defaults (null lists and strings, zero
 * ints) unless reflection or deserialization fills them.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

public class CourseProcessListResponse implements Serializable {

    private int code;
    private List<StudyProcessTestsBean> studyProcessTests;

    public int getCode() {
        return code;
    }

    public List<StudyProcessTestsBean> getStudyProcessTests() {
        return studyProcessTests;
    }

    /**
     * A static nested class, so it holds no reference to an outer instance and can be serialized
     * on its own.
     */
    public static class StudyProcessTestsBean implements Serializable {
        private List<CourseProcessTestsBean> courseProcessTests;

        private String studyName;

        public String getStudyName() {
            return studyName;
        }

        public List<CourseProcessTestsBean> getCourseProcessTests() {
            return courseProcessTests;
        }
    
        /**
         * Score and both test counts are strings while passed and the ids are ints, so callers
         * must parse the strings before any numeric comparison. For example, "12" and "9" compared
         * as text put "12" first.
         */
        public static class CourseProcessTestsBean implements Serializable {
            private String courseTitle;
            private String testScore;
            private int passed;
            private String testCount;
            private String testMinCount;
            private int studyId;
            private int courseId;

            public String getCourseTitle() {
                return courseTitle;
            }

            public String getTestScore() {
                return testScore;
            }

            /**
             * Zero when never set. This class gives no meaning to any other value.
             */
            public int getPassed() {
                return passed;
            }

            public String getTestCount() {
                return testCount;
            }

            public String getTestMinCount() {
                return testMinCount;
            }

            public int getStudyId() {
                return studyId;
            }

            public int getCourseId() {
                return courseId;
            }
        }
    }
}
