/*
 * Serializable response holder for a list of exam centres plus an int code. Each centre entry
 * mixes String identifiers, names and descriptive text with int board, subject, index and price or
 * access fields, and holds a list of paper records from StudyRecordBean. The accessors only store
 * and return; nothing checks, parses or derives values, and every field keeps Java's default of
 * null or 0 until set. The centre ID, subject ID and name are all Strings, matching the String
 * parameters of ComJurisdictionCallback.onJurisdictionPass, so they can be passed straight
 * through.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class ClassExerciseData implements Serializable {
    /**
     * Null until setCenterList runs; the getter hands back this same list, so a caller's edits
     * change the bean.
     */
    private List<ClassExerciseData.CenterListBean> centerList;
    /**
     * An int, like CapacityBean's code, whereas several other beans carry code as a String.
     */
    private int code;

    public List<ClassExerciseData.CenterListBean> getCenterList() {
        return centerList;
    }

    public void setCenterList(List<ClassExerciseData.CenterListBean> centerList) {
        this.centerList = centerList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested and Serializable, so entries can exist outside a ClassExerciseData instance
     * and still serialize along with it.
     */
    public static class CenterListBean implements Serializable {
        private String centerID;
        private String centerName;
        private String centerParam;
        private String centerType;
        private String centerYear;
        private String createTime;
        private String creator;
        private String description;
        private String openStatus;
        /**
         * Stored as text, so sorting centres on it directly compares characters and puts 10 ahead
         * of 2.
         */
        private String sequence;
        private String siteCourseID;
        /**
         * An int here but a String in BoardIDBean, so comparing the two needs a conversion.
         */
        private int boardID;
        private String centerImg;
        private String columnType;
        private String courseEduID;
        private String courseEduName;
        /**
         * A String here, while CapacityBean.FunctionListBean stores eduSubjectID as an int.
         */
        private String eduSubjectID;
        /**
         * endIndex and startIndex both read 0 until set, so a pair that was never filled and a
         * real range from 0 to 0 cannot be told apart.
         */
        private int endIndex;
        private int goldCnt;
        private String idenImg;
        /**
         * isAllow, isBuy and isFree are ints that default to 0, with the same names and types as
         * in CapacityBean.FunctionListBean.
         */
        private int isAllow;
        private int isBuy;
        private int isFree;
        /**
         * The element type comes from StudyRecordBean; serializing a centre that has papers
         * succeeds only if the list and its elements are serializable too.
         */
        private List<StudyRecordBean.PapersBean> papers;
        private int startIndex;
        /**
         * An int, while the eduSubjectID beside it is a String.
         */
        private int subjectID;
        private String userID;

        public String getCenterID() {
            return centerID;
        }

        public void setCenterID(String centerID) {
            this.centerID = centerID;
        }

        public String getCenterName() {
            return centerName;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }

        public String getCenterParam() {
            return centerParam;
        }

        public void setCenterParam(String centerParam) {
            this.centerParam = centerParam;
        }

        public String getCenterType() {
            return centerType;
        }

        public void setCenterType(String centerType) {
            this.centerType = centerType;
        }

        public String getCenterYear() {
            return centerYear;
        }

        public void setCenterYear(String centerYear) {
            this.centerYear = centerYear;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOpenStatus() {
            return openStatus;
        }

        public void setOpenStatus(String openStatus) {
            this.openStatus = openStatus;
        }

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public String getSiteCourseID() {
            return siteCourseID;
        }

        public void setSiteCourseID(String siteCourseID) {
            this.siteCourseID = siteCourseID;
        }

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public String getCenterImg() {
            return centerImg;
        }

        public void setCenterImg(String centerImg) {
            this.centerImg = centerImg;
        }

        public String getColumnType() {
            return columnType;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public String getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(String courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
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

        public int getGoldCnt() {
            return goldCnt;
        }

        public void setGoldCnt(int goldCnt) {
            this.goldCnt = goldCnt;
        }

        public String getIdenImg() {
            return idenImg;
        }

        public void setIdenImg(String idenImg) {
            this.idenImg = idenImg;
        }

        public int getIsAllow() {
            return isAllow;
        }

        public void setIsAllow(int isAllow) {
            this.isAllow = isAllow;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        /**
         * Returns the stored list itself, or null when it was never set.
         */
        public List<StudyRecordBean.PapersBean> getPapers() {
            return papers;
        }

        public void setPapers(List<StudyRecordBean.PapersBean> papers) {
            this.papers = papers;
        }

        public int getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(int startIndex) {
            this.startIndex = startIndex;
        }

        public int getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(int subjectID) {
            this.subjectID = subjectID;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
