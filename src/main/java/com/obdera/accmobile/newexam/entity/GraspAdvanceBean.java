/*
 * Holds a response that groups knowledge points into three lists, each with its own nested element
 * type, along with an int code and String courseID, msg, bizCode and userID. The three nested
 * classes declare the same four fields and accessors but share no supertype. An element of one
 * list therefore cannot be placed in another without copying it field by field. The setters keep
 * the given list references and the getters return them unchanged, so each list is null until set.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class GraspAdvanceBean implements Serializable {
    private List<GraspAdvanceBean.BasicMaterListBean> basicMaterList;
    /**
     * The code is an int and defaults to 0, unlike the String codes in GetFavBean and
     * HighFrequencyListBean.
     */
    private int code;
    private String courseID;
    private String msg;
    private List<GraspAdvanceBean.NotMaterListBean> notMaterList;
    private List<GraspAdvanceBean.SkillMaterListBean> skillMaterList;
    private String bizCode;
    private String userID;

    public List<GraspAdvanceBean.BasicMaterListBean> getBasicMaterList() {
        return basicMaterList;
    }

    public void setBasicMaterList(List<GraspAdvanceBean.BasicMaterListBean> basicMaterList) {
        this.basicMaterList = basicMaterList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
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

    public List<GraspAdvanceBean.NotMaterListBean> getNotMaterList() {
        return notMaterList;
    }

    public void setNotMaterList(List<GraspAdvanceBean.NotMaterListBean> notMaterList) {
        this.notMaterList = notMaterList;
    }

    public List<GraspAdvanceBean.SkillMaterListBean> getSkillMaterList() {
        return skillMaterList;
    }

    public void setSkillMaterList(List<GraspAdvanceBean.SkillMaterListBean> skillMaterList) {
        this.skillMaterList = skillMaterList;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * An entry of basicMaterList. pointLevel is an int that reads 0 when unset, while mastery and
     * pointID are Strings, so any numeric use of mastery needs parsing first.
     */
    public static class BasicMaterListBean implements Serializable {
        private String mastery;
        /**
         * pointLevel is an int here but a String in HighFrequencyPointItemBean and
         * InvolvedTestBean.JsonArrayListBean. Copying level 2 across gives "2" through
         * String.valueOf, and Integer.parseInt turns "2" back into 2.
         */
        private int pointLevel;
        private String pointName;
        private String pointID;

        public String getMastery() {
            return mastery;
        }

        public void setMastery(String mastery) {
            this.mastery = mastery;
        }

        public int getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(int pointLevel) {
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

    /**
     * An entry of notMaterList. Its fields match BasicMaterListBean one for one, yet the two are
     * separate types, so code that handles both needs a branch for each type or a field copy.
     */
    public static class NotMaterListBean implements Serializable {
        private String mastery;
        private int pointLevel;
        private String pointName;
        private String pointID;

        public String getMastery() {
            return mastery;
        }

        public void setMastery(String mastery) {
            this.mastery = mastery;
        }

        public int getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(int pointLevel) {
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

    /**
     * An entry of skillMaterList, with the same field layout as the other two nested classes and
     * the same int pointLevel that defaults to 0.
     */
    public static class SkillMaterListBean implements Serializable {
        private String mastery;
        private int pointLevel;
        private String pointName;
        private String pointID;

        public String getMastery() {
            return mastery;
        }

        public void setMastery(String mastery) {
            this.mastery = mastery;
        }

        public int getPointLevel() {
            return pointLevel;
        }

        public void setPointLevel(int pointLevel) {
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
