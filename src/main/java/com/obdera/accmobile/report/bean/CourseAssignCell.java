/*
 * Carries the listening report from ReportParser.parseCourseAssign: overall prompts and current
 * percent, one CwareStudy per subject, and one Chapter per section with times in minutes.
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseAssignCell implements ErrorWarnable, Serializable {
    private static final long serialVersionUID = 1L;
    public static final String KEY = "ListenReport";
    /**
     * Starts as an empty list; setStudies replaces the reference outright and getStudies returns
     * the live list, so changes made through it show here.
     */
    private List<CwareStudy> studies = new ArrayList<CwareStudy>();
    /**
     * Parsed from the "currentpercent" string, 0 when that key is absent.
     */
    private float currentPercent;
    private String currentPrompt;
    private String coursePrompt;
    private List<Chapter> chapters = new ArrayList<Chapter>();
    /**
     * Set when parsing fails after the cell was created.
     */
    private boolean isError = false;

    public List<Chapter> getChapters() {
        return chapters;
    }

    public String getCoursePrompt() {
        return coursePrompt;
    }

    public float getCurrentPercent() {
        return currentPercent;
    }

    public String getCurrentPrompt() {
        return currentPrompt;
    }

    public List<CwareStudy> getStudies() {
        return studies;
    }

    @Override
    public boolean isError() {
        return isError;
    }

    public void setChapters(List<Chapter> chapters) {
        this.chapters = chapters;
    }

    public void setCoursePrompt(String coursePrompt) {
        this.coursePrompt = coursePrompt;
    }

    public void setCurrentPercent(float currentPercent) {
        this.currentPercent = currentPercent;
    }

    public void setCurrentPrompt(String currentPrompt) {
        this.currentPrompt = currentPrompt;
    }

    @Override
    public void setError(boolean isError) {
        this.isError = isError;
    }

    public void setStudies(List<CwareStudy> studies) {
        this.studies = studies;
    }

}
