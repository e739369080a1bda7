/*
 * Describes a two-level tree: an int code and a list of CoursesMsgBean groups, each with an ID, a
 * name, an ordering number and its own list of SubjectListBean entries. The order values
 * majorSeqence and subjectSeqence are stored as plain ints and the lists are kept as given, so
 * nothing here sorts by them, and any ordering must be applied by the caller. The lists are
 * returned by reference and are null until set.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class QbCourseClassBean implements Serializable {
    private int code;
    private List<QbCourseClassBean.CoursesMsgBean> coursesMsg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<QbCourseClassBean.CoursesMsgBean> getCoursesMsg() {
        return coursesMsg;
    }

    public void setCoursesMsg(List<QbCourseClassBean.CoursesMsgBean> coursesMsg) {
        this.coursesMsg = coursesMsg;
    }

    public static class CoursesMsgBean implements Serializable {
        private int courseEduID;
        private String courseEduName;
        /**
         * Each group has its own nested list, and an empty group differs from one whose list was
         * never set: the first holds an empty list, the second holds null.
         */
        private List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList;
        /**
         * Reads 0 when never set, the same as a real 0, so two unset groups tie when sorted by
         * this value.
         */
        private int majorSeqence;

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(List<QbCourseClassBean.CoursesMsgBean.SubjectListBean> subjectList) {
            this.subjectList = subjectList;
        }

        public int getMajorSeqence() {
            return majorSeqence;
        }

        public void setMajorSeqence(int majorSeqence) {
            this.majorSeqence = majorSeqence;
        }

        public static class SubjectListBean implements Serializable {
            /**
             * eduSubjectID is an int here, while boardID and courseID are Strings, so lookups that
             * mix them need a conversion.
             */
            private int eduSubjectID;
            private String eduSubjectName;
            private String boardID;
            private String courseID;
            private String mobileTitle;
            /**
             * Like majorSeqence, this value is only stored; nothing in this class uses it to order
             * subjectList.
             */
            private int subjectSeqence;

            public int getEduSubjectID() {
                return eduSubjectID;
            }

            public void setEduSubjectID(int eduSubjectID) {
                this.eduSubjectID = eduSubjectID;
            }

            public String getEduSubjectName() {
                return eduSubjectName;
            }

            public void setEduSubjectName(String eduSubjectName) {
                this.eduSubjectName = eduSubjectName;
            }

            public String getBoardID() {
                return boardID;
            }

            public void setBoardID(String boardID) {
                this.boardID = boardID;
            }

            public String getCourseID() {
                return courseID;
            }

            public void setCourseID(String courseID) {
                this.courseID = courseID;
            }

            public String getMobileTitle() {
                return mobileTitle;
            }

            public void setMobileTitle(String mobileTitle) {
                this.mobileTitle = mobileTitle;
            }

            public int getSubjectSeqence() {
                return subjectSeqence;
            }

            public void setSubjectSeqence(int subjectSeqence) {
                this.subjectSeqence = subjectSeqence;
            }
        }
    }
}
