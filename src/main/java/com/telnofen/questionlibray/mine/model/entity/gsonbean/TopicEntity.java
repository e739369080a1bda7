/*
 * Wraps a result code and message with a list of topics, each with id, name, avatar url, an int
 * attention flag and an int attention count.
 */
package com.telnofen.questionlibray.mine.model.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * 关注的话题列表
 */
public class TopicEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * The list and its getter and setter use the name expertList though each entry holds topic
     * fields; callers must use these names as they stand.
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

    public void setExpertList(List<ExpertListBean> expertList) {
        this.expertList = expertList;
    }

    public static class ExpertListBean implements Serializable {

        /**
         * topicID is a string, so it is compared with equals.
         */
        private String topicID;
        private String topicName;
        private String headUrl;
        /**
         * isAttention is an int flag and attentionCount an int count; both read 0 until set,
         * unlike the string counts in PersonalDetailEntity.
         */
        private int isAttention;
        private int attentionCount;

        public String getTopicID() {
            return topicID;
        }

        public void setTopicID(String topicID) {
            this.topicID = topicID;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public int getIsAttention() {
            return isAttention;
        }

        public void setIsAttention(int isAttention) {
            this.isAttention = isAttention;
        }

        public int getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(int attentionCount) {
            this.attentionCount = attentionCount;
        }
    }
}
