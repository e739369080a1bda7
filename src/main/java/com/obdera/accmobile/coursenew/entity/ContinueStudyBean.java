/*
 * Models a response whose result is a list of groups. Each group has a name and a list of course
 * entries, and each entry has ids, status strings, a selectType and a list of name/value pairs.
 * Almost everything is read-only after parsing. selectType and applyTypeName have setters, so
 * those are the only values that can be changed in memory.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ContinueStudyBean as the server sends it and the screens read it.
 */
public class ContinueStudyBean implements Serializable {

    /**
     * Has no initial value, so it stays null unless the parsed data sets it; check it before
     * iterating.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One group: courseEduName labels the group and xbxxCourseList holds its entries. Either may
     * be null when absent.
     */
    public static class ResultBean implements Serializable {
        private String courseEduName;
        private List<XbxxCourseListBean> xbxxCourseList;

        public String getCourseEduName() {
            return courseEduName;
        }

        public List<XbxxCourseListBean> getXbxxCourseList() {
            return xbxxCourseList;
        }

        /**
         * One entry. Ids such as courseId and nextCourseid and the status fields are all strings,
         * so comparisons on them are textual.
         */
        public static class XbxxCourseListBean implements Serializable {
            private List<ApplyTypeListBean> applyTypeList;
            private String courseEduID;
            private String courseId;
            private String courseMiddle;
            private String nextCourseName;
            private String nextCourseid;
            private String operateStatus;
            private String proveType;
            private String proveValue;
            private String selectType;

            public List<ApplyTypeListBean> getApplyTypeList() {
                return applyTypeList;
            }

            public String getCourseEduID() {
                return courseEduID;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getCourseMiddle() {
                return courseMiddle;
            }

            public String getNextCourseName() {
                return nextCourseName;
            }

            public String getNextCourseid() {
                return nextCourseid;
            }

            public String getOperateStatus() {
                return operateStatus;
            }

            public String getProveType() {
                return proveType;
            }

            public String getProveValue() {
                return proveValue;
            }

            public String getSelectType() {
                return selectType;
            }

            /**
             * The only setter on an entry. The new value stays in this object, and nothing here
             * reports the change anywhere.
             */
            public void setSelectType(String selectType) {
                this.selectType = selectType;
            }

            /**
             * A name/value pair. Only the name has a setter, so applyTypeValue always keeps its
             * parsed value.
             */
            public static class ApplyTypeListBean implements Serializable {
                private String applyTypeName;
                private String applyTypeValue;

                public String getApplyTypeName() {
                    return applyTypeName;
                }

                public void setApplyTypeName(String applyTypeName) {
                    this.applyTypeName = applyTypeName;
                }

                public String getApplyTypeValue() {
                    return applyTypeValue;
                }

            }

        }

    }

}
