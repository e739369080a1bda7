/*
 * Carries one question-and-answer record for a scanned page as a Serializable bean. Every field,
 * ids included, is a String and starts null until set, so ids and the answered flag are compared
 * as text, not as numbers.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * An answered question about a scanned page.
 */
public class ScanFaq implements Serializable {

    private String answer;
    /**
     * Kept as text; nothing here parses or formats the time.
     */
    private String answerTime;
    private String answererName;
    /**
     * The board, category, faq and topic ids are all strings, so "07" and "7" differ when
     * compared.
     */
    private String boardId;
    private String categoryId;
    private String content;
    private String faqId;
    /**
     * A String, not a boolean; the class gives no meaning to its value, and callers compare it as
     * text.
     */
    private String isAnswer;
    private String title;
    private String topicId;
    private String userName;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswererName() {
        return answererName;
    }

    public void setAnswererName(String answererName) {
        this.answererName = answererName;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFaqId(String faqId) {
        this.faqId = faqId;
    }

    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
