/*
 * Carries eleven String values about one point record (IDs, names, a level, a mastery value, and
 * flags such as hasAnswer and isBizCode) through plain accessors with no logic. It is
 * Serializable, so the whole object can be passed or stored by Java serialization.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class PointkeepDoBean implements Serializable {
    private String bizCode;
    private String bizID;
    /**
     * chapterName and hasAnswer have getters but no setters, and both are private, so they can be
     * filled only by code that writes fields directly, such as Java deserialization or
     * reflection-based mapping; otherwise they read null.
     */
    private String chapterName;
    private String hasAnswer;
    /**
     * This flag is a String rather than a boolean, so callers compare text and must handle null,
     * which is its value before setIsBizCode runs.
     */
    private String isBizCode;
    private String mastery;
    private String name;
    private String pointID;
    private String pointLevel;
    private String pointName;
    private String eduSubjectID;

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

    public String getChapterName() {
        return chapterName;
    }

    public String getHasAnswer() {
        return hasAnswer;
    }

    public String getIsBizCode() {
        return isBizCode;
    }

    public void setIsBizCode(String isBizCode) {
        this.isBizCode = isBizCode;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }
}
