/*
 * Holds one study item: its id, name, display order, requirement, end date, the user's progress
 * and a study value, all as strings. Every field except success and data has a getter and a
 * setter. Those two can only be read through this class, so an instance filled only by its setters
 * reports false and null for them.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Subject implements Serializable {

    /**
     * Kept as text like every field but success, so a caller must parse it before any numeric
     * ordering or comparison.
     */
    private String showOder;
    private String studyId;
    private String studyName;
    private String studyNeed;
    private String enddate;
    private String userProgress;
    private String userStudy;
    private boolean success;
    private String data;

    public String getShowOder() {
        return showOder;
    }

    public void setShowOder(String showOder) {
        this.showOder = showOder;
    }

    public String getStudyId() {
        return studyId;
    }

    public void setStudyId(String studyId) {
        this.studyId = studyId;
    }

    public String getStudyName() {
        return studyName;
    }

    public void setStudyName(String studyName) {
        this.studyName = studyName;
    }

    public String getStudyNeed() {
        return studyNeed;
    }

    public void setStudyNeed(String studyNeed) {
        this.studyNeed = studyNeed;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getUserProgress() {
        return userProgress;
    }

    public void setUserProgress(String userProgress) {
        this.userProgress = userProgress;
    }

    public String getUserStudy() {
        return userStudy;
    }

    public void setUserStudy(String userStudy) {
        this.userStudy = userStudy;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
