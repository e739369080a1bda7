/*
 * Holds one teacher entry from a search result: introduction texts, headUrl, nickName and
 * realName, attention counts, VIP and recommendation flags, payMoney and a topic string. Its
 * setters store each String unchanged, and its getters return the same reference.
 */
package com.obdera.accmobile.search.entity;

public class QateacherListBean {
    private String attentionCount;
    private String headUrl;
    private String introduce;
    /**
     * isProfessor, isVIP, isVipFree and recommendFlag are text flags, not booleans, so a test on
     * them must compare strings, and null means the flag was never set.
     */
    private String isProfessor;
    private String isVIP;
    private String isVipFree;
    private String myAttentionCount;
    private String nickName;
    /**
     * payMoney is text with no numeric checks, so "0" and "" are distinct values here.
     */
    private String payMoney;
    private String realName;
    private String recommendFlag;
    private String simpleIntroduce;
    /**
     * topicNameStr is a single String, so any splitting of it into several names is left to the
     * caller.
     */
    private String topicNameStr;
    private String typeFlag;
    private String userID;

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIsProfessor(String isProfessor) {
        this.isProfessor = isProfessor;
    }

    public void setIsVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    public String getIsVipFree() {
        return isVipFree;
    }

    public void setIsVipFree(String isVipFree) {
        this.isVipFree = isVipFree;
    }

    public void setMyAttentionCount(String myAttentionCount) {
        this.myAttentionCount = myAttentionCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRecommendFlag(String recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public String getSimpleIntroduce() {
        return simpleIntroduce;
    }

    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }

    public String getTopicNameStr() {
        return topicNameStr;
    }

    public void setTopicNameStr(String topicNameStr) {
        this.topicNameStr = topicNameStr;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
