/*
 * Serializable bean holding one question's details: text and title, author and user IDs, counts,
 * flags, payment fields and review status, each with a plain getter and setter. Almost every value
 * is kept as a string, counts and money included, so callers must parse them. modifycount is the
 * only int. AnswerListHolder reads getQuestionID for its answer requests and passes
 * getAnsAcceptFlag and getQuestionType to the answer adapter.
 */
package com.telnofen.questionlibray.faqcontent.model;

import java.io.Serializable;

/**
 * 文件描述：一个问题的详情
 *
 */
public class QuestionInfo implements Serializable {

    /**
     * No field has a default value or validation. Every String stays null until its setter is
     * called.
     */
    private String questionContent;
    private String ansAcceptFlag;
    /**
     * Counts are stored as received. Nothing here checks that they hold digits or that they are
     * non-negative.
     */
    private String answerCount;
    private String browseCount;
    private String payBrowseCount;
    private String operator;
    /**
     * The money amount is held as a string. No currency or scale is defined here.
     */
    private String rewardMoney;
    /**
     * As the only int field, it reads as 0 rather than null when unset.
     */
    private int modifycount;
    private String userID;
    private String anonymousFlag;
    private String topFlag;
    private String outofdateFlag;
    private String qesOpenType;
    private String userName;
    private String headUrl;
    private String checkStatus;
    private String createTime;
    /**
     * Sent as the questionId parameter whenever AnswerListHolder requests answers.
     */
    private String questionID;
    private String questionTitle;
    private String askUserID;
    private String askedUserID;
    private String questionType;


    /**
     * These five are declared apart from the rest but behave the same way, as unchecked strings.
     */
    private String modifyContent;
    private String browseCost;
    private String payFlag;
    private String freeBrowse;
    private String isAnswer;

    /**
     * The paid view count is kept separately from browseCount, and neither is derived from the
     * other.
     */
    public String getPayBrowseCount() {
        return payBrowseCount;
    }

    public void setPayBrowseCount(String payBrowseCount) {
        this.payBrowseCount = payBrowseCount;
    }

    /**
     * isAnswer is a String rather than a boolean, so it can be null or any text.
     */
    public String getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getFreeBrowse() {
        return freeBrowse;
    }

    public void setFreeBrowse(String freeBrowse) {
        this.freeBrowse = freeBrowse;
    }

    public String getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getBrowseCost() {
        return browseCost;
    }

    public void setBrowseCost(String browseCost) {
        this.browseCost = browseCost;
    }


    public String getModifyContent() {
        return modifyContent;
    }

    public void setModifyContent(String modifyContent) {
        this.modifyContent = modifyContent;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(String answerCount) {
        this.answerCount = answerCount;
    }

    /**
     * This value goes to FaqAnswerAdapter.setIdentity in AnswerListHolder.bind.
     */
    public String getAnsAcceptFlag() {
        return ansAcceptFlag;
    }

    public void setAnsAcceptFlag(String ansAcceptFlag) {
        this.ansAcceptFlag = ansAcceptFlag;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    /**
     * Returns 0 for a question whose count was never set.
     */
    public int getModifycount() {
        return modifycount;
    }

    public void setModifycount(int modifycount) {
        this.modifycount = modifycount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOutofdateFlag() {
        return outofdateFlag;
    }

    public void setOutofdateFlag(String outofdateFlag) {
        this.outofdateFlag = outofdateFlag;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAnonymousFlag() {
        return anonymousFlag;
    }

    public void setAnonymousFlag(String anonymousFlag) {
        this.anonymousFlag = anonymousFlag;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    /**
     * AnswerListHolder stores this ID before it builds any answer request.
     */
    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQesOpenType() {
        return qesOpenType;
    }

    public void setQesOpenType(String qesOpenType) {
        this.qesOpenType = qesOpenType;
    }

    public String getAskUserID() {
        return askUserID;
    }

    public void setAskUserID(String askUserID) {
        this.askUserID = askUserID;
    }

    public String getAskedUserID() {
        return askedUserID;
    }

    public void setAskedUserID(String askedUserID) {
        this.askedUserID = askedUserID;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * This value goes to FaqAnswerAdapter.setStatus in AnswerListHolder.bind.
     */
    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

}
