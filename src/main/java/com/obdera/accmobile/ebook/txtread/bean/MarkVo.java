/*
 * Holds one bookmark of a plain-text book as a serializable bean with one getter and setter per
 * field and no logic; its fields match the markhelper columns in ReadDbHelper, except that the
 * excerpt column there is named word.
 */
package com.obdera.accmobile.ebook.txtread.bean;

import java.io.Serializable;

/**
 * TXT 阅读的一个书签（markhelper 表的一行）
 */
public class MarkVo implements Serializable {
    private String path;
    /**
     * Start position in the file; an int here, although markhelper declares its begin column as
     * TEXT.
     */
    private int begin;
    private String text;
    private String time;
    /**
     * Progress kept as free text; nothing here fixes or checks its format.
     */
    private String progressValues;
    private String bookId;
    private String bookName;
    private String productName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProgressValues() {
        return progressValues;
    }

    public void setProgressValues(String progressValues) {
        this.progressValues = progressValues;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
