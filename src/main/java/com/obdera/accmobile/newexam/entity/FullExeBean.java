/*
 * Holds a response with an int status code and a list of CenterListBean entries. Each entry
 * describes one center by its IDs, name, two image strings, a column type, a gold count and three
 * int flags. Both levels implement Serializable. setCenterList stores the given list reference and
 * getCenterList returns that same object, so outside edits to the list show through.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class FullExeBean implements Serializable {
    private List<FullExeBean.CenterListBean> centerList;
    /**
     * The code is an int that defaults to 0 when it is never set, so an absent code reads the same
     * as a 0 code.
     */
    private int code;

    public List<FullExeBean.CenterListBean> getCenterList() {
        return centerList;
    }

    public void setCenterList(List<FullExeBean.CenterListBean> centerList) {
        this.centerList = centerList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * All IDs in this class are ints (boardID, centerID, eduSubjectID, subjectID). eduSubjectID is
     * a String in FallibilityBean and FreeQbankSelectTutorshipBean, so moving a value across needs
     * conversion: Integer.parseInt("5") gives 5, and a non-numeric or null string throws
     * NumberFormatException.
     */
    public static class CenterListBean implements Serializable {
        private int boardID;
        private int centerID;
        private String centerImg;
        private String centerName;
        private String columnType;
        private int eduSubjectID;
        /**
         * goldCnt is a plain int with no range check here. Any value the source supplies,
         * including a negative one, is kept.
         */
        private int goldCnt;
        private String idenImg;
        /**
         * isAllow, isBuy and isFree are ints, not booleans. Nothing here restricts them to 0 or 1,
         * and each one reads as 0 when unset.
         */
        private int isAllow;
        private int isBuy;
        private int isFree;
        private int subjectID;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public int getCenterID() {
            return centerID;
        }

        public void setCenterID(int centerID) {
            this.centerID = centerID;
        }

        public String getCenterImg() {
            return centerImg;
        }

        public void setCenterImg(String centerImg) {
            this.centerImg = centerImg;
        }

        public String getCenterName() {
            return centerName;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }

        public String getColumnType() {
            return columnType;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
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

        public int getSubjectID() {
            return subjectID;
        }

        public void setSubjectID(int subjectID) {
            this.subjectID = subjectID;
        }
    }
}
