/*
 * Holds a response with code, courseID, msg and userID as Strings and a list of JsonArrayListBean
 * point entries. Both levels are Serializable, and the list is stored and returned by reference
 * without copying.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class InvolvedTestBean implements Serializable {
    /**
     * This list is null until setJsonArrayList is called. getJsonArrayList then returns null, not
     * an empty list.
     */
    private List<InvolvedTestBean.JsonArrayListBean> jsonArrayList;
    private String code;
    private String courseID;
    private String msg;
    private String userID;

    public List<InvolvedTestBean.JsonArrayListBean> getJsonArrayList() {
        return jsonArrayList;
    }

    public void setJsonArrayList(List<InvolvedTestBean.JsonArrayListBean> jsonArrayList) {
        this.jsonArrayList = jsonArrayList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * One point entry with beforeMastery, pointLevel, pointName and pointID, all as Strings. It
     * mirrors the GraspAdvanceBean entries, except that mastery is named beforeMastery and
     * pointLevel is text rather than an int. Copying a level across needs Integer.parseInt, which
     * throws NumberFormatException for null or non-numeric text such as "".
     */
    public static class JsonArrayListBean implements Serializable {
        private String beforeMastery;
        private String pointLevel;
        private String pointName;
        private String pointID;

        public String getBeforeMastery() {
            return beforeMastery;
        }

        public void setBeforeMastery(String beforeMastery) {
            this.beforeMastery = beforeMastery;
        }

        public String getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(String pointLevel) {
            this.pointLevel = pointLevel;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getPointID() {
            return pointID;
        }

        public void setPointID(String pointID) {
            this.pointID = pointID;
        }
    }
}
