/*
 * A flat, read-only view of one question's details. All IDs are strings, matching the String
 * board, category, major and topic fields of FaqAskInfo, so values can be copied across without
 * conversion.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The details of a question: board, category, major, topic and title.
 */
public class FaqQuestionDetailsResponse implements Serializable {

    /**
     * code is an int and the rest are strings; with no setters, any field absent from the answer
     * stays 0 or null.
     */
    private int code;
    private String msg;
    private String faqID;
    private String questionID;
    private String boardID;
    private String boardName;
    private String categoryID;
    private String majorID;
    private String topicID;
    private String title;
    private String source;
    private String questionFlag;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getFaqID() {
        return faqID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public String getBoardID() {
        return boardID;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public String getMajorID() {
        return majorID;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getQuestionFlag() {
        return questionFlag;
    }
}
