/*
 * Holds one chapter's row of the listening report as plain getter and setter state, with no checks
 * on the values; it is Serializable, so its field names and types make up its serialized form.
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;

/**
 * A chapter of the listening report: its course time and the user's and the average listening time, in minutes.
 */
public class Chapter implements Serializable {

    private String chapterName;
    /**
     * Minutes of course content in the chapter; the user's and the average listening minutes in
     * the next two fields use the same unit, so the three can be compared directly.
     */
    private float coursTime;
    private float hearCoursTime;
    private float hearCoursAvgTime;

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public float getCoursTime() {
        return coursTime;
    }

    public void setCoursTime(float coursTime) {
        this.coursTime = coursTime;
    }

    public float getHearCoursTime() {
        return hearCoursTime;
    }

    public void setHearCoursTime(float hearCoursTime) {
        this.hearCoursTime = hearCoursTime;
    }

    public float getHearCoursAvgTime() {
        return hearCoursAvgTime;
    }

    public void setHearCoursAvgTime(float hearCoursAvgTime) {
        this.hearCoursAvgTime = hearCoursAvgTime;
    }
}
