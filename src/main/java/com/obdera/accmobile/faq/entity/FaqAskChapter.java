/*
 * Holds the book location of a question and a map of chapter values. It travels inside FaqAskInfo,
 * which writes it with Parcel.writeSerializable, so every field must stay serializable.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The chapter, page and question a book question is about, and the chapter values sent with it.
 */
public class FaqAskChapter implements Serializable {

    private String chapterName;
    private String chapterNum;
    private String pageNum;
    private String questionNum;
    private String measureNumber;
    /**
     * Declared as HashMap, which is Serializable, and holding only strings, so serializing the
     * enclosing FaqAskInfo carries the map along. It is null until setChapterMap is called.
     */
    private java.util.HashMap<String, String> chapterMap;

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public void setMeasureNumber(String measureNumber) {
        this.measureNumber = measureNumber;
    }

    public java.util.HashMap<String, String> getChapterMap() {
        return chapterMap;
    }

    public void setChapterMap(java.util.HashMap<String, String> chapterMap) {
        this.chapterMap = chapterMap;
    }
}
