/*
 * Summarises sign-in for one class session: time range, week name, class, teacher, the total,
 * signed and unsigned counts, and the per-student list. The counts arrive as separate strings, and
 * nothing here enforces any relation between them. Only the nested StudentListBean can change
 * after loading: sortIndex, name and userName have setters, while every other field is read-only.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class FaceSiginBean implements Serializable {

    private String beginTime;
    private String weekName;
    private String className;
    private String allCount;
    private String signedInCount;
    private String notSignedInCount;
    private String endTime;
    private String teacherName;
    /**
     * Element type must stay Serializable for a FaceSiginBean to serialize together with its list.
     */
    private List<StudentListBean> studentList;

    public String getBeginTime() {
        return beginTime;
    }

    public String getWeekName() {
        return weekName;
    }

    public String getClassName() {
        return className;
    }

    public String getAllCount() {
        return allCount;
    }

    public String getSignedInCount() {
        return signedInCount;
    }

    public String getNotSignedInCount() {
        return notSignedInCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public List<StudentListBean> getStudentList() {
        return studentList;
    }

    public static class StudentListBean implements Serializable {

        /**
         * A primitive int reads 0 rather than null when absent, so entries that were never given
         * an index all share 0 until setSortIndex is called.
         */
        private int sortIndex;
        private String signInStatus;
        private String name;
        private String userName;
        private String classID;
        private String userID;
        private String userImg;
        private String parentArea;
        private String sonArea;

        public int getSortIndex() {
            return sortIndex;
        }

        /**
         * Overwrites the index as given; nothing checks for duplicates or negative values.
         */
        public void setSortIndex(int sortIndex) {
            this.sortIndex = sortIndex;
        }

        public String getSignInStatus() {
            return signInStatus;
        }

        public String getName() {
            return name;
        }

        public String getUserName() {
            return userName;
        }

        public String getClassID() {
            return classID;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getParentArea() {
            return parentArea;
        }

        public String getSonArea() {
            return sonArea;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
