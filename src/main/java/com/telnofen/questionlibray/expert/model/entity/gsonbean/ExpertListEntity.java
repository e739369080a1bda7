/*
 * Holds one expert-list reply: a status code, a message and a list of expert entries. Each entry
 * in the nested ExpertListBean is a flat record of strings and int flags, read and written only
 * through its getters and setters.
 */
package com.telnofen.questionlibray.expert.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 咨询专家列表的bean类。
 *
 */
public class ExpertListEntity implements Serializable {
    /**
     * Status code of the reply; stays 0 until set.
     */
    private int code;
    private String msg;
    /**
     * Null until setExpertList is called; the getter hands back this same list reference, not a
     * copy.
     */
    private List<ExpertListBean> expertList;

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

    public List<ExpertListBean> getExpertList() {
        return expertList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getExpertList.
     */
    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    /**
     * One expert entry; string fields stay null and int fields stay 0 until set, with the one
     * exception of isProfessor.
     */
    public static class ExpertListBean {
        private String createTime;

        private String cueWord;

        private String expertFreeAlert;
        /**
         * 默认是1
         */
        private int isProfessor = 1;
        /**
         * Text fields such as the introduction, names and head image URL have no defaults, so
         * readers must allow for null.
         */
        private String simpleIntroduce;
        private String realName;
        /**
         * Unlike isProfessor, which starts at 1, the isVIP, isVipFree and isAttention flags start
         * at 0 when nothing sets them.
         */
        private int isVIP;
        private String userName;
        private String headUrl;
        private String userID;
        private String nickName;
        /**
         * The amount is kept as a String, so any arithmetic on it needs an explicit parse by the
         * caller.
         */
        private String payMoney;
        private String topicNameStr;
        private int isVipFree;
        private String updateTime;
        private int isAttention;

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

        public int getIsProfessor() {
            return isProfessor;
        }

        /**
         * Replaces the starting value of 1 only when called; entries filled without this call keep
         * 1.
         */
        public void setIsProfessor(int isProfessor) {
            this.isProfessor = isProfessor;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public void setTopicNameStr(String topicNameStr) {
            this.topicNameStr = topicNameStr;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public void setPayMoney(String payMoney) {
            this.payMoney = payMoney;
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

        public int getIsVIP() {
            return isVIP;
        }

        public void setIsVIP(int isVIP) {
            this.isVIP = isVIP;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public int getIsVipFree() {
            return isVipFree;
        }

        public void setIsVipFree(int isVipFree) {
            this.isVipFree = isVipFree;
        }
    }
}
