/*
 * Holds the answer code and a list of courses, each with an int ID, names, an update date and two
 * weixin strings. No setters exist at either level, so every value comes from deserialization; a
 * missing list stays null.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;
import java.util.List;

/**
 * The tutoring courses that have free material.
 */
public class TutoringListResponse implements Serializable {

    private int code;
    private String msg;
    private List<CourseEduListBean> courseEduList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CourseEduListBean> getCourseEduList() {
        return courseEduList;
    }

    public static class CourseEduListBean implements Serializable {

        /**
         * An int here, while other answers keep IDs as strings, so comparing it with them needs a
         * conversion.
         */
        private int courseEduId;
        private String courseEduName;
        private String updateDate;
        private String weixin;
        private String weixinName;

        public int getCourseEduId() {
            return courseEduId;
        }

        public String getCourseEduName() {
            return courseEduName;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getWeixinName() {
            return weixinName;
        }
    }
}
