/*
 * Result of following or unfollowing a topic. Besides the code and message, it carries the new
 * follow state and follower count, so callers can update the screen from the response alone.
 */
package com.telnofen.questionlibray.topic.entity;

import java.io.Serializable;

/**
 * 关注（或取关）话题的结果
 */
public class FocusTopicBean implements Serializable {

    private int code;
    private String msg;
    /**
     * Both of these are ints here but Strings in TopicLibBean and TopicDetailBean, so copying
     * between them needs a conversion.
     */
    private int isAttention;
    private int attentionCount;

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
