/*
 * Serializable response holder of per-chapter point counts: an int code and course ID, a String
 * subject ID and message, and a list of chapter entries, each with its own list of point entries.
 * The accessors only store and return, no totals are derived, and fields read null or 0 until set.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class ErroesOfPointsBean implements Serializable {
    private int code;
    /**
     * An int here, while ChapterListBean and ChapterPointBean carry courseID as a String.
     */
    private int courseID;
    private List<ErroesOfPointsBean.ListBean> list;
    private String eduSubjectID;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public List<ErroesOfPointsBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ErroesOfPointsBean.ListBean> list) {
        this.list = list;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Setters sit ahead of the field declarations, which Java allows because method bodies may
     * refer to fields declared later.
     */
    public static class ListBean implements Serializable {

        public void setChapterID(int chapterID) {

            this.chapterID = chapterID;

        }

        public void setChapterName(String chapterName) {

            this.chapterName = chapterName;

        }

        private int chapterNum;

        public void setChapterNum(int chapterNum) {

            this.chapterNum = chapterNum;

        }

        public int getChapterNum() {

            return chapterNum;

        }

        public void setCpcount(int cpcount) {

            this.cpcount = cpcount;

        }

        public void setPointList(List<ErroesOfPointsBean.ListBean.PointListBean> pointList) {

            this.pointList = pointList;

        }
        /**
         * An int, whereas ChapterListItemBean and ChapterPointItemBean use String chapter IDs, so
         * matching needs a conversion such as String.valueOf(chapterID).
         */
        private int chapterID;
        private String chapterName;
        /**
         * Stored as received; nothing ties it to the pcount values in pointList, so entries with
         * pcount 3 and 2 do not make cpcount 5 unless a caller sets it that way.
         */
        private int cpcount;
        private List<ErroesOfPointsBean.ListBean.PointListBean> pointList;

        public int getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public int getCpcount() {
            return cpcount;
        }

        public List<ErroesOfPointsBean.ListBean.PointListBean> getPointList() {
            return pointList;
        }

        /**
         * Nested two levels deep and Serializable, as the chapter entry that holds it must be for
         * the outer bean to serialize.
         */
        public static class PointListBean implements Serializable {
            private int pcount;
            private int pointID;
            private String pointName;

            public int getPcount() {
                return pcount;
            }

            public void setPcount(int pcount) {
                this.pcount = pcount;
            }

            public int getPointID() {
                return pointID;
            }

            public void setPointID(int pointID) {
                this.pointID = pointID;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }
        }
    }
}
