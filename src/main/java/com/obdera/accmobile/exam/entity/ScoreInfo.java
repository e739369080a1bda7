/*
 * Holds one exam-paper score record as serializable strings. Equality and hashing both use
 * paperScoreID when it is set, and _id otherwise. getCenterID replaces a missing or non-digit
 * centre id with "0", so callers always get digit text back.
 */
package com.obdera.accmobile.exam.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class ScoreInfo implements Serializable {
    private String siteCourseID;
    private String paperID;
    private String paperName;
    private String _id;
    private String paperScoreID;
    private String createTime;
    private String userID;
    private String centerID;
    private String centerName;
    private String paperViewID;
    private String spendtime;
    private String paperScore;
    private String totalScore;
    /**
     * This flag has no part in equals or hashCode.
     */
    private boolean isExpandable;

    /**
     * Scans from the last character back to the first and stops at the first non-digit. An empty
     * string passes, because the loop never runs. A null argument throws. Signs and decimal points
     * fail, so "-1" and "1.5" return false. Character.isDigit also accepts non-ASCII Unicode
     * digits.
     */
    public static boolean isNumeric(String str) {
        for (int i = str.length(); --i >= 0; ) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Because the classes must match exactly, a subclass instance never equals a ScoreInfo.
        if (o == null || getClass() != o.getClass())
            return false;

        ScoreInfo s = (ScoreInfo) o;
        // paperScoreID takes precedence: when it is set, _id is not compared at all. If both ids
        // are null, two distinct objects are never equal, even when every other field matches.
        if (paperScoreID != null)
            return (paperScoreID.equals(s.paperScoreID));
        if (_id != null)
            return (_id.equals(s._id));

        return false;
    }

    /**
     * Examples: "12" is returned as is, while null, "" and "A1" all come back as "0".
     */
    public String getCenterID() {
        if (TextUtils.isEmpty(centerID) || !isNumeric(centerID))
            return "0";
        return centerID;
    }

    public String getCenterName() {
        return centerName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPaperID() {
        return paperID;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getPaperScore() {
        return paperScore;
    }

    public String getPaperScoreID() {
        return paperScoreID;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public String getSpendtime() {
        return spendtime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public String getUserID() {
        return userID;
    }

    public String get_id() {
        return _id;
    }

    @Override
    public int hashCode() {
        // Uses the same id that equals compares, so equal objects hash alike. When both ids are
        // null the hash is 0.
        if (paperScoreID != null)
            return (paperScoreID.hashCode());
        if (_id != null)
            return (_id.hashCode());

        return 0;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpandable(boolean isExpandable) {
        this.isExpandable = isExpandable;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public void setPaperScore(String paperScore) {
        this.paperScore = paperScore;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public void setSpendtime(String spendtime) {
        this.spendtime = spendtime;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

}
