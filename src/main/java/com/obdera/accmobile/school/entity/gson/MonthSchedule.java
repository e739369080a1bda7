/*
 * The outer class has no fields and only scopes StudentScheduleListEntity, one scheduled class
 * entry. The entity has setters for every field, so callers can build or patch entries in code,
 * and each value is stored verbatim with no validation. Times and dates stay as text;
 * DateUtil.formatTime and formatDate accept such text and return it unchanged when it cannot be
 * parsed.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class MonthSchedule implements Serializable {


    /**
     * Serializable like its outer class; any field type added here must also be Serializable, or
     * serializing an entry fails.
     */
    public static class StudentScheduleListEntity implements Serializable {
        private String teacherID;
        private String courseID;
        private String class_room;
        private String classDate;
        private String iD;
        private String beginTime;
        private String className;
        private String isSuccess;
        private String endTime;
        private String teacherName;
        private String courseName;
        private String dateSign;
        private String questionnaireAddress;
        private String typeName;
        private String scheduleRoom;
        private String scheduleTypeID;

        public void setTeacherID(String teacherID) {
            this.teacherID = teacherID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        /**
         * The setter keeps the underscore of class_room, which is a separate field from
         * scheduleRoom; setting one never changes the other.
         */
        public void setClass_room(String class_room) {
            this.class_room = class_room;
        }

        public void setClassDate(String classDate) {
            this.classDate = classDate;
        }

        public void setID(String iD) {
            this.iD = iD;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getIsSuccess() {
            return isSuccess;
        }

        /**
         * isSuccess is a plain string, so any flag value is stored exactly as given, and passing
         * null clears it.
         */
        public void setIsSuccess(String isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getDateSign() {
            return dateSign;
        }

        public void setDateSign(String dateSign) {
            this.dateSign = dateSign;
        }

        public String getQuestionnaireAddress() {
            return questionnaireAddress;
        }

        public void setQuestionnaireAddress(String questionnaireAddress) {
            this.questionnaireAddress = questionnaireAddress;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getScheduleRoom() {
            return scheduleRoom;
        }

        public void setScheduleRoom(String scheduleRoom) {
            this.scheduleRoom = scheduleRoom;
        }

        public String getScheduleTypeID() {
            return scheduleTypeID;
        }

        public void setScheduleTypeID(String scheduleTypeID) {
            this.scheduleTypeID = scheduleTypeID;
        }

    }
}
