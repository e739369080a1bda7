/*
 * Holds the editable part of a user's profile: a result code and message plus a UserInfoBean with
 * nickname, short and long intro, topic names and pay amount, all strings that are null until set.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;

/**
 * 编辑资料页读取的个人信息
 */
public class PersonalMessage implements Serializable {

    private int code;
    private String msg;
    /**
     * Null when never set, so check getUserInfo before reading any of its fields.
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
     * Same field names as part of PersonalDetailEntity.UserInfoBean, but a separate class; one
     * cannot be cast to the other.
     */
    public static class UserInfoBean implements Serializable {

        private String nickName;
        private String simpleIntroduce;
        private String introduce;
        private String topicNameStr;
        /**
         * Kept as a string like the other fields, so numeric use needs parsing.
         */
        private String payMoney;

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
    }
}
