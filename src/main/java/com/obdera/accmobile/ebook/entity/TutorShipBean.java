/*
 * Serializable response listing course education types: an int code, a msg and
 * CourseEduTypeListBean entries, each holding an int id, a full name, a short name and a column
 * image string.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 辅导类别（课程教育类型）列表
 */
public class TutorShipBean implements Serializable {
    /**
     * code defaults to 0, like the other int status fields.
     */
    private int code;
    private String msg;
    /**
     * setCourseEduTypeList stores the given list reference, so edits the caller makes after the
     * call are visible here.
     */
    private List<CourseEduTypeListBean> courseEduTypeList;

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

    public List<CourseEduTypeListBean> getCourseEduTypeList() {
        return courseEduTypeList;
    }

    public void setCourseEduTypeList(List<CourseEduTypeListBean> courseEduTypeList) {
        this.courseEduTypeList = courseEduTypeList;
    }

    public static class CourseEduTypeListBean implements Serializable {
        /**
         * courseEduID is an int here, matching LikeBookListBean but not the String in
         * BookCategory.
         */
        private int courseEduID;
        private String courseEduName;
        private String simpleName;
        /**
         * columnImg is a plain String, stored without any check.
         */
        private String columnImg;

        /**
         * Declaring this constructor removes the implicit no-argument one, so code must pass all
         * four values to create an entry.
         */
        public CourseEduTypeListBean(int courseEduID, String courseEduName, String simpleName, String columnImg) {
            this.courseEduID = courseEduID;
            this.courseEduName = courseEduName;
            this.simpleName = simpleName;
            this.columnImg = columnImg;
        }

        public int getCourseEduID() {
            return courseEduID;
        }

        public void setCourseEduID(int courseEduID) {
            this.courseEduID = courseEduID;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public void setCourseEduName(String courseEduName) {
            this.courseEduName = courseEduName;
        }

        public String getSimpleName() {
            return simpleName;
        }

        public void setSimpleName(String simpleName) {
            this.simpleName = simpleName;
        }

        public String getColumnImg() {
            return columnImg;
        }

        public void setColumnImg(String columnImg) {
            this.columnImg = columnImg;
        }
    }
}
