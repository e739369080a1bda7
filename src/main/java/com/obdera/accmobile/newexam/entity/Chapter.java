/*
 * Serializable chapter record holding a String ID, name and sequence plus a list of Point entries,
 * all reached through plain accessors without checks.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable {
    private String chapterID;
    private String chapterName;
    /**
     * Null until setPointList runs; the getter returns this same list, not a copy.
     */
    private List<Point> pointList;
    /**
     * A String, so ordering chapters by it as text would put 10 before 2 unless the value is
     * parsed first.
     */
    private String sequence;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public void setPointList(List<Point> pointList) {
        this.pointList = pointList;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }
}
