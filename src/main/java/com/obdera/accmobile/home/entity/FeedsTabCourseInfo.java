/*
 * Response shape that lists subject items. result has only a getter, while each item lets callers
 * overwrite eduSubjectId and selEduSubjectName but not eduSubjectName.
 */
package com.obdera.accmobile.home.entity;

import java.util.List;

/** The subjects of a home course tab (Gson). */
public class FeedsTabCourseInfo {
    private List<FeedsTabCourseInfoItem> result;

    public List<FeedsTabCourseInfoItem> getResult() {
        return result;
    }

    /** One subject. */
    public static class FeedsTabCourseInfoItem {
        private int eduSubjectId;
        /**
         * selEduSubjectName is a separate field from eduSubjectName, so setting one never changes
         * the other.
         */
        private String selEduSubjectName;
        private String eduSubjectName;

        public String getEduSubjectName() {
            return eduSubjectName;
        }

        public int getEduSubjectId() {
            return eduSubjectId;
        }

        public void setEduSubjectId(int eduSubjectId) {
            this.eduSubjectId = eduSubjectId;
        }

        public String getSelEduSubjectName() {
            return selEduSubjectName;
        }

        public void setSelEduSubjectName(String selEduSubjectName) {
            this.selEduSubjectName = selEduSubjectName;
        }
    }
}
