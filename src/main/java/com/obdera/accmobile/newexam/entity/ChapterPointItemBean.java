/*
 * Serializable record of one point within a chapter; every field is a String reached through plain
 * accessors that neither parse nor check values.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class ChapterPointItemBean implements Serializable {
    /**
     * Has the same String type as ChapterListItemBean.chapterID, so the two can be matched with
     * equals; == would compare identity instead.
     */
    private String chapterID;
    private String isBizCode;
    private String pointID;
    private String pointName;
    /**
     * mastery and pointLevel stay text, so any numeric use needs parsing, which throws
     * NumberFormatException on non-numeric input.
     */
    private String mastery;
    private String pointLevel;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getIsBizCode() {
        return isBizCode;
    }

    public void setIsBizCode(String isBizCode) {
        this.isBizCode = isBizCode;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public String getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(String pointLevel) {
        this.pointLevel = pointLevel;
    }
}
