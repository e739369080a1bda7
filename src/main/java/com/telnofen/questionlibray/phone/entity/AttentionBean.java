/*
 * Holds the result of following or unfollowing a user as a numeric code and a message. It is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.telnofen.questionlibray.phone.entity;

import java.io.Serializable;

/**
 * 关注（或取关）用户的结果
 */
public class AttentionBean implements Serializable {

    private int code;
    private String msg;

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
}
