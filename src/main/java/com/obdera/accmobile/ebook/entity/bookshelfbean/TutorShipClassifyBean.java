/*
 * Holds a response listing the subjects under one tutoring category: a status code and message
 * plus a list of subject entries. Each entry carries its order number, category id, subject id,
 * name and operator. All members are plain get/set pairs with no checks. Both classes implement
 * Serializable, so any field added to either must be serializable too.
 */
package com.obdera.accmobile.ebook.entity.bookshelfbean;

import java.io.Serializable;
import java.util.List;

/**
 * 辅导类别下的科目列表
 */
public class TutorShipClassifyBean implements Serializable {
    /**
     * Status code of the response; nothing here checks it, so callers must read it themselves
     * before trusting the list.
     */
    private int code;
    private String msg;
    /**
     * Null until set, since no empty list is created, so callers must check for null before
     * iterating.
     */
    private List<CourseEduSubjectListBean> courseEduSubjectList;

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

    public List<CourseEduSubjectListBean> getCourseEduSubjectList() {
        return courseEduSubjectList;
    }

    public void setCourseEduSubjectList(List<CourseEduSubjectListBean> courseEduSubjectList) {
        this.courseEduSubjectList = courseEduSubjectList;
    }

    /**
     * Static nested, so it can be built without an outer instance; it must stay Serializable
     * because the outer list is serialized along with it.
     */
    public static class CourseEduSubjectListBean implements Serializable {
        private int orderNo;
        private int courseEduID;
        private int eduSubjectID;
        private String eduSubjectName;
        private String operator;

        public int getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(int orderNo) {
            this.orderNo = orderNo;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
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

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}
