/*
 * Holds one score record for a paper, with every value stored as a String, and bases identity on
 * paperScoreID, falling back to _id. hashCode picks its key in the same order as equals.
 * getCenterID turns its field into a digit-only string, defaulting to "0".
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure. Changing
 * fields or non-private methods then makes previously serialized instances unreadable.
 */
public class ScoreInfo implements Serializable {

    private String _id;
    private String centerID;
    private String centerName;
    private String createTime;
    private boolean isExpandable;
    private String paperID;
    private String paperName;
    private String paperScore;
    private String paperScoreID;
    private String paperViewID;
    private String siteCourseID;
    private String spendtime;
    private String totalScore;
    private String userID;

    /**
     * Scans from the last character to the first and returns false at the first non-digit: "123"
     * gives true, while "12a" and "-5" give false. An empty string gives true because the loop
     * body never runs, and null throws NullPointerException, so callers must rule both out first.
     * Character.isDigit also accepts non-ASCII digits.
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
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ScoreInfo other = (ScoreInfo) obj;
        // The key is chosen from this object: paperScoreID first, then _id. With both null, the
        // object equals only itself, through the identity check above.
        if (paperScoreID != null) {
            return paperScoreID.equals(other.paperScoreID);
        } else if (_id != null) {
            return _id.equals(other._id);
        } else {
            return false;
        }
    }

    public String getCenterID() {
        // TextUtils.isEmpty catches null and "" before isNumeric, which would throw on null and
        // accept "". So "15" returns "15", while "15a", "" or null return "0".
        if (TextUtils.isEmpty(centerID)) {
            return "0";
        } else {
            if (isNumeric(centerID)) {
                return centerID;
            } else {
                return "0";
            }
        }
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
        // Follows the same key order as equals: paperScoreID's hash, else _id's, else 0, so every
        // record with neither id shares one hash value.
        if (paperScoreID != null) {
            return paperScoreID.hashCode();
        } else if (_id != null) {
            return _id.hashCode();
        }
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

    /**
     * The field is named isExpandable, so the accessor pair is isExpandable()/setExpandable() and
     * the bean property is expandable.
     */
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
