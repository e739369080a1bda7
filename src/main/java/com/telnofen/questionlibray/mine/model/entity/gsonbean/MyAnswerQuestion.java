/*
 * Wraps a result code and message with a list of questions, each carrying id, title, content,
 * type, answer count, time, an accept flag, up and down counts, a report flag and its own list of
 * QuestionUser entries. Data flows one way: the outer list gives the questions, and each
 * question's answerList gives the entries under it. Both lists are null until set.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 我回答的问题列表
 */
public class MyAnswerQuestion implements Serializable {

    private int code;
    private String msg;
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
     * Different from AdoptQuestion.QuestionListBean despite the same simple name; import the right
     * one or qualify it with the outer class.
     */
    public static class QuestionListBean implements Serializable {

        private String questionID;
        private String questionTitle;
        private String questionContent;
        private int questionType;
        /**
         * answerCount is a string while upCount and downCount below are ints, so it must be parsed
         * before any comparison with them.
         */
        private String answerCount;
        private String createTime;
        /**
         * acceptFlag is an int here but a string in FaqAnswer.
         */
        private int acceptFlag;
        /**
         * These counts are ints here but strings in FaqAnswer; moving values between the two beans
         * needs a parse or toString.
         */
        private int upCount;
        private int downCount;
        private int isReport;
        /**
         * A nested list per question; it may be null even when answerCount is non-zero, as nothing
         * ties the two together.
         */
        private List<QuestionUser> answerList;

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

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getAcceptFlag() {
            return acceptFlag;
        }

        public void setAcceptFlag(int acceptFlag) {
            this.acceptFlag = acceptFlag;
        }

        public int getUpCount() {
            return upCount;
        }

        public void setUpCount(int upCount) {
            this.upCount = upCount;
        }

        public int getDownCount() {
            return downCount;
        }

        public void setDownCount(int downCount) {
            this.downCount = downCount;
        }

        public int getIsReport() {
            return isReport;
        }

        public void setIsReport(int isReport) {
            this.isReport = isReport;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }
    }
}
