/*
 * Wraps an int code, a message and a list of per-subject entries, each EduSubjectInfoListBean
 * carrying fourteen String values such as IDs, counts, a score, an isBuy flag and an update time.
 * No value is checked, parsed or derived, and the getters return exactly what the setters stored,
 * including the list object itself. Both classes are Serializable with no explicit
 * serialVersionUID, so any change to their fields changes the computed one and stops previously
 * serialized objects from being read back.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class QBankAttentionBean implements Serializable {
    private int code;
    private String msg;
    /**
     * This list is null until set, not empty, so callers must check for null before iterating.
     */
    private List<QBankAttentionBean.EduSubjectInfoListBean> userEduSubjectInfoList;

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

    public List<QBankAttentionBean.EduSubjectInfoListBean> getUserEduSubjectInfoList() {
        return userEduSubjectInfoList;
    }

    public void setUserEduSubjectInfoList(List<QBankAttentionBean.EduSubjectInfoListBean> userEduSubjectInfoList) {
        this.userEduSubjectInfoList = userEduSubjectInfoList;
    }

    /**
     * Every field is a String, including the numeric-looking counts and score, so callers must
     * parse them. A field that was never set reads null, and passing it to Integer.parseInt throws
     * a NumberFormatException.
     */
    public static class EduSubjectInfoListBean implements Serializable {
        /**
         * averageDayDoQuestionCount is stored independently of dayDoQuestionCount and
         * weekDoQuestionCount and is not computed from them here, so the three can disagree.
         */
        private String averageDayDoQuestionCount;
        private String comment;
        private String courseID;
        private String courseName;
        private String datediffNum;
        private String dayDoQuestionCount;
        private String eduSubjectID;
        private String image;
        /**
         * isBuy is a String flag, so callers compare text rather than test a boolean.
         */
        private String isBuy;
        private String score;
        private String subjectID;
        /**
         * updatetime is kept as raw text with no date parsing, so its format is whatever the
         * setter received.
         */
        private String updatetime;
        private String userID;
        private String weekDoQuestionCount;

        public String getAverageDayDoQuestionCount() {
            return averageDayDoQuestionCount;
        }

        public void setAverageDayDoQuestionCount(String averageDayDoQuestionCount) {
            this.averageDayDoQuestionCount = averageDayDoQuestionCount;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getDatediffNum() {
            return datediffNum;
        }

        public void setDatediffNum(String datediffNum) {
            this.datediffNum = datediffNum;
        }

        public String getDayDoQuestionCount() {
            return dayDoQuestionCount;
        }

        public void setDayDoQuestionCount(String dayDoQuestionCount) {
            this.dayDoQuestionCount = dayDoQuestionCount;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(String isBuy) {
            this.isBuy = isBuy;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(String subjectID) {
            this.subjectID = subjectID;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getWeekDoQuestionCount() {
            return weekDoQuestionCount;
        }

        public void setWeekDoQuestionCount(String weekDoQuestionCount) {
            this.weekDoQuestionCount = weekDoQuestionCount;
        }
    }
}
