/*
 * Serializable summary of one chapter in which every field is a String. Fields and accessors are
 * interleaved, and chapterID and isBizCode are declared after the setters that write them, which
 * Java allows because field order does not matter to method bodies.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class ChapterListItemBean implements Serializable {

    public void setChapterID(String chapterID) {

        this.chapterID = chapterID;

    }

    private String chapterName;

    public void setChapterName(String chapterName) {

        this.chapterName = chapterName;

    }

    public String getChapterName() {

        return chapterName;

    }

    /**
     * Held as text, so a count such as 12 must be parsed before any arithmetic.
     */
    private String pointCount;

    public void setPointCount(String pointCount) {

        this.pointCount = pointCount;

    }

    public String getPointCount() {

        return pointCount;

    }

    private String sequence;

    public void setSequence(String sequence) {

        this.sequence = sequence;

    }

    public String getSequence() {

        return sequence;

    }

    private String status;

    public void setStatus(String status) {

        this.status = status;

    }

    public String getStatus() {

        return status;

    }

    public void setIsBizCode(String isBizCode) {

        this.isBizCode = isBizCode;

    }
    /**
     * Has the same type as ChapterPointItemBean.chapterID but not as ErroesOfPointsBean.ListBean,
     * where chapterID is an int.
     */
    private String chapterID;
    private String isBizCode;

    public String getChapterID() {
        return chapterID;
    }

    public String getIsBizCode() {
        return isBizCode;
    }
}
