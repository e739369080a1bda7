/*
 * Holds a list of points for a user, course and subject, with a String code and message. Each
 * GetWeakPointsBean entry carries a point's ID, name, list ID and a hasAnswer marker. All values
 * are Strings, copied through unchanged.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class WeakNessBean implements Serializable {
    private String code;
    private String courseID;
    /**
     * The field itself is named getWeakPoints, which is why its accessors are getGetWeakPoints and
     * setGetWeakPoints; renaming the field changes the property name any field-based or bean-based
     * mapping sees.
     */
    private List<WeakNessBean.GetWeakPointsBean> getWeakPoints;
    private String eduSubjectID;
    private String msg;
    private String userID;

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

    public List<WeakNessBean.GetWeakPointsBean> getGetWeakPoints() {
        return getWeakPoints;
    }

    public void setGetWeakPoints(List<WeakNessBean.GetWeakPointsBean> getWeakPoints) {
        this.getWeakPoints = getWeakPoints;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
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
     * Static nested, so an entry can be serialized or passed on without its outer bean.
     */
    public static class GetWeakPointsBean implements Serializable {
        private String pointID;
        private String pointName;
        /**
         * hasAnswer is a String rather than a boolean, so callers compare its text and must allow
         * for null.
         */
        private String hasAnswer;
        private String pointListID;

        public String getPointID() {
            return pointID;
        }

        public void setPointID(String pointID) {
            this.pointID = pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public String getHasAnswer() {
            return hasAnswer;
        }

        public void setHasAnswer(String hasAnswer) {
            this.hasAnswer = hasAnswer;
        }

        public String getPointListID() {
            return pointListID;
        }

        public void setPointListID(String pointListID) {
            this.pointListID = pointListID;
        }
    }
}
