/*
 * Wraps a list of sign-in class sessions together with a code and msg string. Each
 * SignClassIDListBean carries one session's id, date, course and class names, time range, type,
 * room, teacher and its total, signed and unsigned counts, all as strings. Nothing is settable, so
 * instances are read-only once populated, and a missing list comes back as null.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class FaceSiginClassBean implements Serializable {

    private List<SignClassIDListBean> signClassIDList;
    /**
     * code and msg are returned verbatim; any success test is a string comparison left to the
     * caller.
     */
    private String code;
    private String msg;

    public List<SignClassIDListBean> getSignClassIDList() {
        return signClassIDList;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class SignClassIDListBean implements Serializable {
        /**
         * The three counts are independent strings; their sum is not checked, so allCount need not
         * equal signedInCount plus notSignedInCount.
         */
        private String allCount;
        private String signedInCount;
        private String notSignedInCount;
        private String iD;
        private String classDate;
        private String courseName;
        private String beginTime;
        private String endTime;
        private String teacherName;
        private String typeName;
        private String className;
        private String scheduleRoom;

        public String getAllCount() {
            return allCount;
        }

        public String getSignedInCount() {
            return signedInCount;
        }

        public String getNotSignedInCount() {
            return notSignedInCount;
        }

        public String getID() {
            return iD;
        }

        public String getClassDate() {
            return classDate;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getClassName() {
            return className;
        }

        public String getScheduleRoom() {
            return scheduleRoom;
        }

    }
}
