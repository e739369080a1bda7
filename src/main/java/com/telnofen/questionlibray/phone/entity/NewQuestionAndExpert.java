/*
 * Carries a response with a code, a message and two lists: new topics, each holding only a topic
 * ID, and new experts, each holding only a user ID. Both lists stay null until they are set. The
 * outer and nested classes are all Serializable, so the whole object can be serialized as one.
 */
package com.telnofen.questionlibray.phone.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新增的话题和专家（本地缓存用）
 */
public class NewQuestionAndExpert implements Serializable {

    private int code;
    private String msg;
    private List<NewTopic> newTopic;
    private List<NewExpert> newExpert;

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

    public List<NewTopic> getNewTopic() {
        return newTopic;
    }

    public void setNewTopic(List<NewTopic> newTopic) {
        this.newTopic = newTopic;
    }

    public List<NewExpert> getNewExpert() {
        return newExpert;
    }

    public void setNewExpert(List<NewExpert> newExpert) {
        this.newExpert = newExpert;
    }

    /**
     * Keeps only the topic's ID, with no name or other details.
     */
    public static class NewTopic implements Serializable {

        private String topicID;

        public String getTopicID() {
            return topicID;
        }

        public void setTopicID(String topicID) {
            this.topicID = topicID;
        }
    }

    /**
     * Keeps only the expert's user ID.
     */
    public static class NewExpert implements Serializable {

        private String userID;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }
    }
}
