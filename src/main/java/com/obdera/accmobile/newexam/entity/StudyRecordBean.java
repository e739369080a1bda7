/*
 * Holds one page of a user's study record: request identifiers, a message, the start and end index
 * of the page and the list of papers in it. The outer bean and the nested PapersBean are both
 * Serializable, so the whole list can travel in one object. Being a static nested class,
 * PapersBean holds no hidden reference to an outer instance, so one can be stored or passed alone.
 * All accessors copy values straight in or out.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class StudyRecordBean implements Serializable {
    /**
     * papers stays null until set, and the getter returns the stored list itself, so callers must
     * check for null and any change to the returned list alters this bean.
     */
    private List<StudyRecordBean.PapersBean> papers;
    private String bizCode;
    /**
     * courseID is an int here, whereas several sibling beans keep course IDs as String, so moving
     * values between them needs a conversion.
     */
    private int courseID;
    private String eduSubjectID;
    /**
     * startIndex and endIndex are not checked against each other or against papers.size(); both
     * default to 0.
     */
    private int endIndex;
    private String msg;
    private int startIndex;
    private String userID;

    public List<StudyRecordBean.PapersBean> getPapers() {
        return papers;
    }

    public void setPapers(List<StudyRecordBean.PapersBean> papers) {
        this.papers = papers;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public static class PapersBean implements Serializable {
        private int bizID;
        private int correctNum;
        private int errorNum;
        private int notToDoNum;
        private String paperName;
        private String serialID;
        /**
         * spendTime, time and totalScore stay Strings even beside the int counts, so a score must
         * be parsed before it is summed or compared.
         */
        private String spendTime;
        private String time;
        private int toDoNum;
        private int totalNum;
        private String totalScore;
        private boolean stateFlag;

        public int getBizID() {
            return bizID;
        }

        public void setBizID(int bizID) {
            this.bizID = bizID;
        }

        public int getCorrectNum() {
            return correctNum;
        }

        public void setCorrectNum(int correctNum) {
            this.correctNum = correctNum;
        }

        public int getErrorNum() {
            return errorNum;
        }

        public void setErrorNum(int errorNum) {
            this.errorNum = errorNum;
        }

        public int getNotToDoNum() {
            return notToDoNum;
        }

        public void setNotToDoNum(int notToDoNum) {
            this.notToDoNum = notToDoNum;
        }

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public String getSerialID() {
            return serialID;
        }

        public void setSerialID(String serialID) {
            this.serialID = serialID;
        }

        public String getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(String spendTime) {
            this.spendTime = spendTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getToDoNum() {
            return toDoNum;
        }

        public void setToDoNum(int toDoNum) {
            this.toDoNum = toDoNum;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public String getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(String totalScore) {
            this.totalScore = totalScore;
        }

        public boolean isStateFlag() {
            return stateFlag;
        }

        public void setStateFlag(boolean stateFlag) {
            this.stateFlag = stateFlag;
        }
    }
}
