/*
 * Wraps a result code and message with a list of people, each with id, nickname, avatar url, short
 * intro, topic names joined in one string, a cue word and three int flags. Callers read code, then
 * attentionList.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的人（或粉丝）列表
 */
public class AttentionFun implements Serializable {

    private int code;
    private String msg;
    /**
     * Stored and returned without copying; null until set, so check before looping.
     */
    private List<AttentionListBean> attentionList;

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

    public List<AttentionListBean> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<AttentionListBean> attentionList) {
        this.attentionList = attentionList;
    }

    /**
     * Nested statically, so it can be built without an outer AttentionFun; the same holds for
     * every nested bean in these classes.
     */
    public static class AttentionListBean implements Serializable {

        private String userID;
        private String nickName;
        /**
         * headUrl is only stored; no image loading or url check happens here.
         */
        private String headUrl;
        private String simpleIntroduce;
        /**
         * topicNameStr holds all topic names in one string; no splitting is done here.
         */
        private String topicNameStr;
        private String cueWord;
        /**
         * isProfessor, isAttention and isVipFree are ints, not booleans; their meaning for each
         * value is not set out here, and all start at 0.
         */
        private int isProfessor;
        private int isAttention;
        private int isVipFree;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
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

        public String getTopicNameStr() {
            return topicNameStr;
        }

        public void setTopicNameStr(String topicNameStr) {
            this.topicNameStr = topicNameStr;
        }

        public String getCueWord() {
            return cueWord;
        }

        public void setCueWord(String cueWord) {
            this.cueWord = cueWord;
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

        public int getIsVipFree() {
            return isVipFree;
        }

        public void setIsVipFree(int isVipFree) {
            this.isVipFree = isVipFree;
        }
    }
}
