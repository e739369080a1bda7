/*
 * Carries one knowledge point found on a scanned page as a Serializable bean: its analysis text,
 * ids, counts of related courses, e-books and answers, level, name and year. It has no logic, and
 * the counts are stored as given rather than derived from any list.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * A knowledge point found on a scanned page, with its analysis and how many courses, books and answers it has.
 */
public class ScanPoint implements Serializable {

    private String analysis;
    /**
     * Board, chapter and point ids are Strings while courseId is an int, so these ids are compared
     * in different ways.
     */
    private String boardID;
    private String chapterID;
    /**
     * Counts default to 0 until set, so an unset count reads the same as a real zero.
     */
    private int courseCnt;
    private int courseId;
    /**
     * Stored as text; no time parsing happens here.
     */
    private String createTime;
    private int ebookCnt;
    private int faqCnt;
    private String pointID;
    private int pointLevel;
    private String pointName;
    private int pointYear;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public int getCourseCnt() {
        return courseCnt;
    }

    public void setCourseCnt(int courseCnt) {
        this.courseCnt = courseCnt;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEbookCnt(int ebookCnt) {
        this.ebookCnt = ebookCnt;
    }

    public int getFaqCnt() {
        return faqCnt;
    }

    public void setFaqCnt(int faqCnt) {
        this.faqCnt = faqCnt;
    }

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public int getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPointYear(int pointYear) {
        this.pointYear = pointYear;
    }
}
