/*
 * Plain serializable response for question lists: a code, a message and a list of QuestionListBean
 * entries. Each entry describes one question with its text, counts, accept, payment and browse
 * fields, and a nested list of QuestionUser answers. TopicQuestionBean reuses the nested
 * QuestionListBean, so a change to it affects both responses.
 */
package com.telnofen.questionlibray.phone.entity;

import com.telnofen.questionlibray.mine.model.entity.gsonbean.QuestionUser;
import java.io.Serializable;
import java.util.List;

/**
 * 首页、搜索和话题下的问题列表
 */
public class QuestionBean implements Serializable {

    /**
     * An int, so it reads 0 whenever it was never set.
     */
    private int code;
    private String msg;
    /**
     * Null until set. Callers must check it before iterating.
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
     * One question row. It is a different class from WaitAnswerBean.QuestionListBean, although the
     * two share a simple name, so check the import.
     */
    public static class QuestionListBean implements Serializable {

        /**
         * An int here, while WaitAnswerBean's question ID is a String. Convert when passing an ID
         * from one to the other.
         */
        private int questionID;
        private String questionTitle;
        private String questionContent;
        private int questionType;
        private int answerCount;
        /**
         * Ends in "Id", while askUserID and userID end in "ID". Keep each spelling exactly as it
         * is, because the getters and any name-based mapping depend on it.
         */
        private String answerUserId;
        private String askUserID;
        private String userID;
        private int ansAcceptFlag;
        /**
         * The time fields are kept as strings and nothing here parses them.
         */
        private String ansAcceptTime;
        private String createTime;
        private int browseCount;
        private int payFlag;
        /**
         * Held as text, not as a number. Callers must parse it and cope with null or non-numeric
         * values.
         */
        private String payMoney;
        private int freeBrowse;
        /**
         * Serializing a question with a non-empty answer list also needs QuestionUser to be
         * serializable. The list is null until it is set.
         */
        private List<QuestionUser> answerList;

        public int getQuestionID() {
            return questionID;
        }

        public void setQuestionID(int questionID) {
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

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public int getAnsAcceptFlag() {
            return ansAcceptFlag;
        }

        public void setAnsAcceptFlag(int ansAcceptFlag) {
            this.ansAcceptFlag = ansAcceptFlag;
        }

        public String getAnsAcceptTime() {
            return ansAcceptTime;
        }

        public void setAnsAcceptTime(String ansAcceptTime) {
            this.ansAcceptTime = ansAcceptTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getBrowseCount() {
            return browseCount;
        }

        public void setBrowseCount(int browseCount) {
            this.browseCount = browseCount;
        }

        public int getPayFlag() {
            return payFlag;
        }

        public void setPayFlag(int payFlag) {
            this.payFlag = payFlag;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
        }

        public int getFreeBrowse() {
            return freeBrowse;
        }

        public void setFreeBrowse(int freeBrowse) {
            this.freeBrowse = freeBrowse;
        }

        public List<QuestionUser> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<QuestionUser> answerList) {
            this.answerList = answerList;
        }
    }
}
