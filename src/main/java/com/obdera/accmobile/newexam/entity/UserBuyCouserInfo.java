/*
 * Holds a String code and a list of MyCourseInfoBean entries, each with board, course-education
 * and subject IDs, a subject name and two ordering numbers, all passed through their accessors
 * unchanged.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class UserBuyCouserInfo implements Serializable {
    /**
     * code is a String here, unlike the int codes of TopAnswerData and UserGradeData, so
     * comparisons must use equals rather than ==.
     */
    private String code;
    /**
     * The list is kept and returned by reference and is null until set; its order is whatever the
     * caller gave, since nothing here sorts by dispOrder or orderNo.
     */
    private List<UserBuyCouserInfo.MyCourseInfoBean> myCourseInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<UserBuyCouserInfo.MyCourseInfoBean> getMyCourseInfo() {
        return myCourseInfo;
    }

    public void setMyCourseInfo(List<UserBuyCouserInfo.MyCourseInfoBean> myCourseInfo) {
        this.myCourseInfo = myCourseInfo;
    }

    public static class MyCourseInfoBean implements Serializable {
        private int boardID;
        private int courseEduID;
        private int dispOrder;
        private int eduSubjectID;
        private String eduSubjectName;
        private int orderNo;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public int getDispOrder() {
            return dispOrder;
        }

        public void setDispOrder(int dispOrder) {
            this.dispOrder = dispOrder;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public void setEduSubjectName(String eduSubjectName) {
            this.eduSubjectName = eduSubjectName;
        }

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }
    }
}
