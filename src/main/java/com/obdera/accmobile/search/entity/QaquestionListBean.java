/*
 * Describes one question entry from a search result, with its accept state, counts, asker, payment
 * and reward fields, title, content and type. Every field is a String, and every accessor stores
 * or returns the value as is.
 */
package com.obdera.accmobile.search.entity;

public class QaquestionListBean {
    /**
     * ansAcceptFlag is a text flag, so checks against it compare strings; a null flag and any
     * unexpected text are both values the caller must handle.
     */
    private String ansAcceptFlag;
    private String ansAcceptTime;
    /**
     * answerCount and browseCount are text, so arithmetic or comparison on them needs parsing
     * first, and a non-numeric value makes that parse fail.
     */
    private String answerCount;
    private String answerUserId;
    private String askUserID;
    private String browseCount;
    private String createTime;
    private String payFlag;
    /**
     * payMoney and rewardMoney are strings, so no rounding or currency scale is applied here;
     * "1.50" and "1.5" stay different text.
     */
    private String payMoney;
    private String questionContent;
    private String questionID;
    private String questionTitle;
    private String questionType;
    private String rewardMoney;

    public String getAnsAcceptFlag() {
        return ansAcceptFlag;
    }

    public void setAnsAcceptFlag(String ansAcceptFlag) {
        this.ansAcceptFlag = ansAcceptFlag;
    }

    public String getAnsAcceptTime() {
        return ansAcceptTime;
    }

    public void setAnsAcceptTime(String ansAcceptTime) {
        this.ansAcceptTime = ansAcceptTime;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public String getAskUserID() {
        return askUserID;
    }

    public void setAskUserID(String askUserID) {
        this.askUserID = askUserID;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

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

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
