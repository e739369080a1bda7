/*
 * Plain data holder for one teacher entry, read and written only through its getters and setters.
 * Every field is a String, including the ones that read as flags, amounts and times, so callers
 * must parse or compare text themselves.
 */
package com.telnofen.questionlibray.ask.model;

import java.io.Serializable;

/**
 * Serializable, so an instance can be written as a whole; any field added later must also be
 * serializable.
 */
public class AskTeacherInfo implements Serializable{

    /**
     * Kept as text like the other flags; the class itself never checks its value.
     */
    private String isVipFree;

    private String cueWord;
    private String expertFreeAlert;
    private String headUrl;
    private String isAttention;
    /**
     * An amount held as a String, so no number check or rounding happens in this class.
     */
    private String payMoney;

    private String realName;
    private String topicNameStr;
    /**
     * Both times are stored as text exactly as they were set; the class does no date parsing.
     */
    private String updateTime;
    private String isVIP;
    private String createTime;
    private String nickName;
    private String simpleIntroduce;
    /**
     * Both userID and userName are stored; no getter or setter here ties one to the other.
     */
    private String userID;
    private String userName;

    public String getCueWord() {
        return cueWord;
    }

    public void setCueWord(String cueWord) {
        this.cueWord = cueWord;
    }

    public String getExpertFreeAlert() {
        return expertFreeAlert;
    }

    public void setExpertFreeAlert(String expertFreeAlert) {
        this.expertFreeAlert = expertFreeAlert;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getTopicNameStr() {
        return topicNameStr;
    }

    public void setTopicNameStr(String topicNameStr) {
        this.topicNameStr = topicNameStr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getIsVIP() {
        return isVIP;
    }

    public void setIsVIP(String isVIP) {
        this.isVIP = isVIP;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public String getSimpleIntroduce() {
        return simpleIntroduce;
    }

    public void setSimpleIntroduce(String simpleIntroduce) {
        this.simpleIntroduce = simpleIntroduce;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIsVipFree() {
        return isVipFree;
    }

    public void setIsVipFree(String isVipFree) {
        this.isVipFree = isVipFree;
    }
}
