/*
 * Holds a list answer of live class rooms: a status code, a message, the room list and a total
 * count. Each RoomListBean is one room, with its course, teacher, start and end times, platform
 * code and room id, all kept as strings. Every level is Serializable, so the whole answer can
 * travel in an Intent or a Bundle.
 */
package com.obdera.accmobile.newliving.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of MyLiveClassBean as the server sends it and the screens read it.
 */
public class MyLiveClassBean implements Serializable {

    /**
     * code is a primitive int, so a missing value reads as 0.
     */
    private int code;
    private String msg;
    /**
     * Null until it is set; an answer without a list leaves it null.
     */
    private List<RoomListBean> roomList;
    private int totalLiveVideoCnt;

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

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    public void setTotalLiveVideoCnt(int totalLiveVideoCnt) {
        this.totalLiveVideoCnt = totalLiveVideoCnt;
    }

    /**
     * The times stay strings in whatever format the server sends; nothing here parses them.
     */
    public static class RoomListBean implements Serializable {

        public String getChinatet() {
            return chinatet;
        }


        public String getEndTime() {
            return endTime;
        }


        public String getStartTime() {
            return startTime;
        }


        public String getTeacherName() {
            return teacherName;
        }


        public String getCourseName() {
            return courseName;
        }


        /**
         * The room id is a string, so comparisons need equals rather than ==.
         */
        public String getRoomID() {
            return roomID;
        }


        public String getCourseCode() {
            return courseCode;
        }

        private String chinatet;
        private String courseCode;
        private String courseName;
        private String endTime;
        private String platformCode;
        private String roomID;
        private String startTime;
        private String teacherName;

        public void setChinatet(String chinatet) {
            this.chinatet = chinatet;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setPlatformCode(String platformCode) {
            this.platformCode = platformCode;
        }

        public void setRoomID(String roomID) {
            this.roomID = roomID;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

    }

}
