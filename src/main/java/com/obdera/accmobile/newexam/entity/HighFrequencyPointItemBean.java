/*
 * One knowledge point: chapter ID and name, point ID and name, level, mastery and a hasAnswer
 * flag, all as Strings. Because pointLevel is text here, comparing it as a String is lexical: "3"
 * compares greater than "10", while the parsed values give 3 less than 10.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class HighFrequencyPointItemBean implements Serializable {
    private String chapterID;
    private String mastery;
    private String pointID;
    private String pointLevel;
    private String pointName;
    private String chapterName;
    /**
     * hasAnswer is a String flag rather than a boolean, so testing it compares text with equals.
     * It returns null if it was never set.
     */
    private String hasAnswer;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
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

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getHasAnswer() {
        return hasAnswer;
    }

    public void setHasAnswer(String hasAnswer) {
        this.hasAnswer = hasAnswer;
    }
}
