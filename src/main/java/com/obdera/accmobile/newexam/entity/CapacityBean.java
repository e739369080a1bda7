/*
 * Serializable response holder with an int code and a list of function entries. Each entry is a
 * nested record of IDs, display text, image references, a URL and integer flags and counts.
 * Nothing here validates or derives values; every accessor stores or returns the field as is. The
 * nested entry type is itself Serializable, which Java serialization requires because it walks the
 * whole object graph when a CapacityBean holding entries is written. TopTwoFragment.newInstance
 * takes an ArrayList of these entries, so a caller holding the List from getFunctionList must pass
 * an ArrayList or copy the list into one.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class CapacityBean implements Serializable {
    /**
     * An int here, while BoardIDBean, ChapterListBean and CommonBean carry code as a String, so a
     * status check differs per bean; when unset it reads 0.
     */
    private int code;
    /**
     * Has no initializer, so this is null until setFunctionList runs; callers that iterate it must
     * check for null first.
     */
    private List<CapacityBean.FunctionListBean> functionList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<CapacityBean.FunctionListBean> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<CapacityBean.FunctionListBean> functionList) {
        this.functionList = functionList;
    }

    public static class FunctionListBean implements Serializable {
        private int boardID;
        private String columnType;
        private String description;
        private int display;
        /**
         * An int here but a String in ClassExerciseData.CenterListBean and ContinueBean, so
         * comparing subjects across them needs a conversion.
         */
        private int eduSubjectID;
        private int functionFlag;
        private int functionID;
        private String functionName;
        private int goldCnt;
        private String idenImg;
        private String img;
        /**
         * Like display, isBuy and isFree, this is an int that keeps Java's default of 0 when never
         * set, so an absent value and an explicit 0 look the same.
         */
        private int isAllow;
        private int isBuy;
        private int isFree;
        private int subjectID;
        private String url;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public String getColumnType() {
            return columnType;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public int getFunctionFlag() {
            return functionFlag;
        }

        public void setFunctionFlag(int functionFlag) {
            this.functionFlag = functionFlag;
        }

        public int getFunctionID() {
            return functionID;
        }

        public void setFunctionID(int functionID) {
            this.functionID = functionID;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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

        public int getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(int subjectID) {
            this.subjectID = subjectID;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
