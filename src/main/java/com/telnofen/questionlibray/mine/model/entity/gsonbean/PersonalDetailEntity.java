/*
 * Holds a user profile for a personal page: a result code and message around one UserInfoBean with
 * id, nickname, avatar, short and long intro, topic names, a pay amount, two int flags and several
 * counts. Callers check code and then read userInfo, which is null until set. Nothing is computed
 * here; every count is passed through as given.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;

/**
 * 个人主页的用户资料
 */
public class PersonalDetailEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * A single object, not a list; a missing profile shows up as null rather than an empty bean.
     */
    private UserInfoBean userInfo;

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

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Not the same type as PersonalMessage.UserInfoBean, which keeps only five of these fields;
     * data moving between them must be copied field by field.
     */
    public static class UserInfoBean implements Serializable {

        /**
         * The id field is named uid here, unlike userID in the other beans.
         */
        private String uid;
        private String nickName;
        private String headUrl;
        private String simpleIntroduce;
        private String introduce;
        private String topicNameStr;
        /**
         * payMoney is a string, so any sum or comparison needs parsing and handling for null or
         * non-numeric text.
         */
        private String payMoney;
        /**
         * isProfessor and isAttention are int flags with no named values here.
         */
        private int isProfessor;
        private int isAttention;
        /**
         * These counts are strings and may be null; only invitNoAnswerCnt below is an int and
         * starts at 0.
         */
        private String attentionCount;
        private String attentionTopicCount;
        private String attentionUserCount;
        private String answerCount;
        /**
         * Accessors keep the field's spelling, so callers use getAgreeCounnt and setAgreeCounnt.
         */
        private String agreeCounnt;
        /**
         * The only int count in this bean, so it reads 0, not null, when unset; 0 cannot be told
         * apart from a value never set.
         */
        private int invitNoAnswerCnt;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getSimpleIntroduce() {
            return simpleIntroduce;
        }

        public void setSimpleIntroduce(String simpleIntroduce) {
            this.simpleIntroduce = simpleIntroduce;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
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

        public int getIsProfessor() {
            return isProfessor;
        }

        public void setIsProfessor(int isProfessor) {
            this.isProfessor = isProfessor;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }

        public String getAttentionTopicCount() {
            return attentionTopicCount;
        }

        public void setAttentionTopicCount(String attentionTopicCount) {
            this.attentionTopicCount = attentionTopicCount;
        }

        public String getAttentionUserCount() {
            return attentionUserCount;
        }

        public void setAttentionUserCount(String attentionUserCount) {
            this.attentionUserCount = attentionUserCount;
        }

        public String getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(String answerCount) {
            this.answerCount = answerCount;
        }

        public String getAgreeCounnt() {
            return agreeCounnt;
        }

        public void setAgreeCounnt(String agreeCounnt) {
            this.agreeCounnt = agreeCounnt;
        }

        public int getInvitNoAnswerCnt() {
            return invitNoAnswerCnt;
        }

        public void setInvitNoAnswerCnt(int invitNoAnswerCnt) {
            this.invitNoAnswerCnt = invitNoAnswerCnt;
        }
    }
}
