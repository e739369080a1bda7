/*
 * Read-only response model for a list of teachers, each with content text, image, name, path and a
 * list of subject names. Nothing here sets the fields, so every getter returns null when the
 * response lacks that key.
 */
package com.obdera.accmobile.mall.entity;

import java.util.List;

public class MallEliteTeacherBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String content;
        private String image;
        private String name;
        private String path;
        private List<SubjectInfoBean> subjectInfo;

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public List<SubjectInfoBean> getSubjectInfo() {
            return subjectInfo;
        }

        /**
         * One entry per subject, holding only its name.
         */
        public static class SubjectInfoBean {
    private String subjectName;

    public String getSubjectName() {
        return subjectName;
    }
}
    }
}
