/*
 * Response holding a list of pending questions, along with a code and a message. Its nested
 * QuestionListBean is its own smaller class: the question ID is a String, and there are no accept,
 * browse, payment or answer-list fields. It shares a simple name with
 * QuestionBean.QuestionListBean, so code using both must pick the right import.
 */
package com.telnofen.questionlibray.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 待回答的问题列表
 */
public class WaitAnswerBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set. Check it before iterating.
     */
    private List<QuestionListBean> questionList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * Has only the question text, type, answer count, user IDs and creation time, so it cannot
     * stand in for QuestionBean's richer row.
     */
    public static class QuestionListBean implements Serializable {

        /**
         * A String, unlike the int ID in QuestionBean. Compare it with equals, not ==, and parse
         * it when a number is needed.
         */
        private String questionID;
        private String questionTitle;
        private String questionContent;
        private int questionType;
        private int answerCount;
        private String answerUserId;
        private String askUserID;
        /**
         * Kept as text and not parsed here.
         */
        private String createTime;

        public String getQuestionID() {
            return questionID;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getQuestionContent() {
            return questionContent;
        }

        public void setQuestionContent(String questionContent) {
            this.questionContent = questionContent;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public String getAnswerUserId() {
            return answerUserId;
        }

        public void setAnswerUserId(String answerUserId) {
            this.answerUserId = answerUserId;
        }

        public String getAskUserID() {
            return askUserID;
        }

        public void setAskUserID(String askUserID) {
            this.askUserID = askUserID;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
