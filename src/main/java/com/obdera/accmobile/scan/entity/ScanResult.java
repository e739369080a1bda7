/*
 * Holds the answer to a scanned-page query as a serializable bean: the book name, a code id, the
 * page and page count, the papers, points and questions on that page, and a scanning count.
 * ScanMainActivity puts one into the "scanResult" extra. ScanPointDetailActivity reads it back and
 * passes getCodeID to the course list. Being Serializable lets it travel in an Intent, but Java
 * serialization succeeds only if every element in its lists can be serialized too.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * What a scanned page holds: book, page, its questions, papers and points.
 */
public class ScanResult implements Serializable {

    private String bookName;
    private String codeID;
    private int page;
    private int pageCount;
    /**
     * All three lists stay null until set, and their getters return the stored list itself, so
     * callers must check for null and will see any change made to it.
     */
    private java.util.List<ScanPaper> paperList;
    private java.util.List<ScanPoint> pointList;
    private java.util.List<ScanQuestion> questionList;
    private int scanningCount;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getCodeID() {
        return codeID;
    }

    public void setCodeID(String codeID) {
        this.codeID = codeID;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public java.util.List<ScanPaper> getPaperList() {
        return paperList;
    }

    public void setPaperList(java.util.List<ScanPaper> paperList) {
        this.paperList = paperList;
    }

    public java.util.List<ScanPoint> getPointList() {
        return pointList;
    }

    public void setPointList(java.util.List<ScanPoint> pointList) {
        this.pointList = pointList;
    }

    public java.util.List<ScanQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(java.util.List<ScanQuestion> questionList) {
        this.questionList = questionList;
    }

    public int getScanningCount() {
        return scanningCount;
    }

    public void setScanningCount(int scanningCount) {
        this.scanningCount = scanningCount;
    }
}
