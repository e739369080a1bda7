/*
 * Has no fields or methods of its own and serves only as the enclosing name for
 * ViewPapersNameBean. That nested class describes one paper view with its ids, name, parameter
 * string, attempt count and flags. Because the nested class is static, it can be created and
 * serialized without any PeperCenterBean instance.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class PeperCenterBean implements Serializable {

    public static class ViewPapersNameBean implements Serializable {
        private String bizID;
        private String centerID;
        /**
         * A primitive int that reads 0 when unset.
         */
        private int contestTimes;
        private String courseID;
        private String eduSubjectID;
        /**
         * isDownload and isUse are Strings, not booleans; this class gives no meaning to their
         * values.
         */
        private String isDownload;
        private String isUse;
        /**
         * An opaque string stored as given; nothing here parses it.
         */
        private String paperParam;
        private String paperViewID;
        private String paperViewName;
        private String userID;
        /**
         * contest and isContest are two independent fields; writing one never changes the other.
         */
        private boolean contest;
        private boolean isContest;

        public String getBizID() {
            return bizID;
        }

        public void setBizID(String bizID) {
            this.bizID = bizID;
        }

        public String getCenterID() {
            return centerID;
        }

        public void setCenterID(String centerID) {
            this.centerID = centerID;
        }

        public int getContestTimes() {
            return contestTimes;
        }

        public void setContestTimes(int contestTimes) {
            this.contestTimes = contestTimes;
        }

        public String getCourseID() {
            return courseID;
        }

        public void setCourseID(String courseID) {
            this.courseID = courseID;
        }

        public String getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(String eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public String getIsDownload() {
            return isDownload;
        }

        public void setIsDownload(String isDownload) {
            this.isDownload = isDownload;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getPaperParam() {
            return paperParam;
        }

        public void setPaperParam(String paperParam) {
            this.paperParam = paperParam;
        }

        public String getPaperViewID() {
            return paperViewID;
        }

        public void setPaperViewID(String paperViewID) {
            this.paperViewID = paperViewID;
        }

        public String getPaperViewName() {
            return paperViewName;
        }

        public void setPaperViewName(String paperViewName) {
            this.paperViewName = paperViewName;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        /**
         * Reads the contest field, not isContest; under JavaBeans naming this forms a read-only
         * property called contest.
         */
        public boolean isContest() {
            return contest;
        }

        /**
         * Reads the isContest field and pairs with setIsContest, forming a property named
         * isContest that is separate from contest.
         */
        public boolean getIsContest() {
            return isContest;
        }

        public void setIsContest(boolean isContest) {
            this.isContest = isContest;
        }
    }
}
