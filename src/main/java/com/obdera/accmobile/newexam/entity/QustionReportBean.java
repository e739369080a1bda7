/*
 * Models a report response in which outer String fields (code, message, user and biz IDs) wrap one
 * ReportDataBean. That bean holds three independent lists: error-count rows, point rows and
 * recommendation rows. No list is linked to another by reference, and rows relate only through
 * equal ID values such as pointID, which appears in both PointsReportBean and RecommendReportBean.
 * Getters return the stored objects as they are, and every class implements Serializable, so the
 * whole graph can be written by Java serialization if the lists used are serializable.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class QustionReportBean implements Serializable {
    /**
     * Null until setReportData runs, so callers must check it before reaching any of the three
     * lists.
     */
    private QustionReportBean.ReportDataBean reportData;
    private String bizCode;
    private String bizID;
    /**
     * The code is a String here, as in PraiseBean, but an int in PointGrasp and
     * QBankAttentionBean, so handling shared across these beans must convert.
     */
    private String code;
    private String msg;
    private String userID;

    public QustionReportBean.ReportDataBean getReportData() {
        return reportData;
    }

    public void setReportData(QustionReportBean.ReportDataBean reportData) {
        this.reportData = reportData;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public static class ReportDataBean implements Serializable {
        /**
         * The three lists are set separately, and each may be null or empty on its own; none is
         * derived from the others.
         */
        private List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> pointsErrorNumReport;
        private List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport;
        private List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendReport;

        public List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> getPointsErrorNumReport() {
            return pointsErrorNumReport;
        }

        public void setPointsErrorNumReport(List<QustionReportBean.ReportDataBean.PointsErrorNumReportBean> pointsErrorNumReport) {
            this.pointsErrorNumReport = pointsErrorNumReport;
        }

        public List<QustionReportBean.ReportDataBean.PointsReportBean> getPointsReport() {
            return pointsReport;
        }

        public void setPointsReport(List<QustionReportBean.ReportDataBean.PointsReportBean> pointsReport) {
            this.pointsReport = pointsReport;
        }

        public List<QustionReportBean.ReportDataBean.RecommendReportBean> getRecommendReport() {
            return recommendReport;
        }

        public void setRecommendReport(List<QustionReportBean.ReportDataBean.RecommendReportBean> recommendReport) {
            this.recommendReport = recommendReport;
        }

        /**
         * One row per chapter, with the answered and total counts stored as Strings. No ratio is
         * computed here, so a caller that divides must parse both values and handle a total of 0.
         */
        public static class PointsErrorNumReportBean implements Serializable {
            private String answerQuesNum;
            private String chapterName;
            private String totalQuesNum;
            private String chapterID;

            public String getAnswerQuesNum() {
                return answerQuesNum;
            }

            public void setAnswerQuesNum(String answerQuesNum) {
                this.answerQuesNum = answerQuesNum;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public String getTotalQuesNum() {
                return totalQuesNum;
            }

            public void setTotalQuesNum(String totalQuesNum) {
                this.totalQuesNum = totalQuesNum;
            }

            public String getChapterID() {
                return chapterID;
            }

            public void setChapterID(String chapterID) {
                this.chapterID = chapterID;
            }
        }

        /**
         * Each row keeps a before and a new mastery value side by side as Strings, so any change
         * between them must be computed by the caller after parsing, and either value may be null.
         */
        public static class PointsReportBean implements Serializable {
            private String beforeMastery;
            private String newMastery;
            private String pointLevel;
            private String pointName;
            /**
             * pointID also appears in RecommendReportBean; any matching between the two lists
             * relies on equal String values and is not enforced here.
             */
            private String pointID;

            public String getBeforeMastery() {
                return beforeMastery;
            }

            public void setBeforeMastery(String beforeMastery) {
                this.beforeMastery = beforeMastery;
            }

            public String getNewMastery() {
                return newMastery;
            }

            public void setNewMastery(String newMastery) {
                this.newMastery = newMastery;
            }

            public String getPointLevel() {
                return pointLevel;
            }

            public void setPointLevel(String pointLevel) {
                this.pointLevel = pointLevel;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public String getPointID() {
                return pointID;
            }

            public void setPointID(String pointID) {
                this.pointID = pointID;
            }
        }

        /**
         * One recommendation row whose eleven fields are all Strings and null until set.
         */
        public static class RecommendReportBean implements Serializable {
            /**
             * By the JavaBeans naming rule, getCYearName and setCYearName define a property named
             * CYearName, because its first two letters are capitals. Tools that map by accessor
             * therefore use that name, while tools that map by field use cYearName.
             */
            private String cYearName;
            private String cwID;
            private String cwareHomeName;
            private String cwareImg;
            private String pointID;
            /**
             * teacherList is a single String, not a List, so any splitting into several values
             * happens outside this class.
             */
            private String teacherList;
            private String videoID;
            private String videoLen;
            private String videoName;
            private String innerCwareID;
            /**
             * timeStart and videoLen are Strings, so arithmetic on them, such as finding an end
             * point, needs parsing first and must handle null.
             */
            private String timeStart;

            public String getCYearName() {
                return cYearName;
            }

            public void setCYearName(String cYearName) {
                this.cYearName = cYearName;
            }

            public String getCwID() {
                return cwID;
            }

            public void setCwID(String cwID) {
                this.cwID = cwID;
            }

            public String getCwareHomeName() {
                return cwareHomeName;
            }

            public void setCwareHomeName(String cwareHomeName) {
                this.cwareHomeName = cwareHomeName;
            }

            public String getCwareImg() {
                return cwareImg;
            }

            public void setCwareImg(String cwareImg) {
                this.cwareImg = cwareImg;
            }

            public String getPointID() {
                return pointID;
            }

            public void setPointID(String pointID) {
                this.pointID = pointID;
            }

            public String getTeacherList() {
                return teacherList;
            }

            public void setTeacherList(String teacherList) {
                this.teacherList = teacherList;
            }

            public String getVideoID() {
                return videoID;
            }

            public void setVideoID(String videoID) {
                this.videoID = videoID;
            }

            public String getVideoLen() {
                return videoLen;
            }

            public void setVideoLen(String videoLen) {
                this.videoLen = videoLen;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getInnerCwareID() {
                return innerCwareID;
            }

            public void setInnerCwareID(String innerCwareID) {
                this.innerCwareID = innerCwareID;
            }

            public String getTimeStart() {
                return timeStart;
            }

            public void setTimeStart(String timeStart) {
                this.timeStart = timeStart;
            }
        }
    }
}
