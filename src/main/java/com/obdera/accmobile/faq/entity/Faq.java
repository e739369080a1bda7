/*
 * Serializable data for a question to be asked about, with the question id, board id, category id,
 * title and source.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The question a learner asks about: the exam question, the board (course site) and category it
 * belongs to, and the title/source shown. Handed to FaqAboutActivity as the "faq" extra.
 */
public class Faq implements Serializable {

    private String questionID;
    /**
     * An int, so it is 0 until setBoardID is called.
     */
    private int boardID;
    /**
     * Also 0 by default if it is never set.
     */
    private int categoryID;
    private String title;
    private String source;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public int getBoardID() {
        return boardID;
    }

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * The title can only be set; no getter is declared here.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
