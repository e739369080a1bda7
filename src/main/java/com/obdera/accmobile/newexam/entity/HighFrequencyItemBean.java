/*
 * One chapter row: ID, name, point count, sequence, status and two flag fields (isBizCode,
 * isHighFrequency). Every field is a String with a plain getter and setter.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class HighFrequencyItemBean implements Serializable {
    private String chapterID;
    private String chapterName;
    private String pointCount;
    private String isBizCode;
    private String isHighFrequency;
    /**
     * sequence and pointCount are text, so sorting them with String comparison orders them
     * lexically. For example, "10" sorts before "9", whereas parsing with Integer.parseInt first
     * gives the numeric order 9, 10.
     */
    private String sequence;
    private String status;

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

    public String getPointCount() {
        return pointCount;
    }

    public void setPointCount(String pointCount) {
        this.pointCount = pointCount;
    }

    public String getIsBizCode() {
        return isBizCode;
    }

    public void setIsBizCode(String isBizCode) {
        this.isBizCode = isBizCode;
    }

    public String getIsHighFrequency() {
        return isHighFrequency;
    }

    public void setIsHighFrequency(String isHighFrequency) {
        this.isHighFrequency = isHighFrequency;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
