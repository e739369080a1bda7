/*
 * Carries a list of subject entries, each a set of string ids and names, an image path and a type,
 * read through getters only.
 */
package com.obdera.accmobile.mall.entity;

import java.util.List;

public class MallSubjectListBean {
    private List<ResultBean> result;

    /**
     * Returns the list as held, with no copy, and null when nothing set it.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * There are no setters, so these fields can only be filled reflectively by name; a renamed
     * field stays null.
     */
    public static class ResultBean {
        private String courseEduId;
        private String eduSubjectId;
        private String eduSubjectName;
        private String percentImgPath;
        private String selEduSubjectName;
        private String type;

        public String getCourseEduId() {
            return courseEduId;
        }

        public String getEduSubjectId() {
            return eduSubjectId;
        }

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public String getPercentImgPath() {
            return percentImgPath;
        }

        public String getSelEduSubjectName() {
            return selEduSubjectName;
        }

        public String getType() {
            return type;
        }
    }
}
