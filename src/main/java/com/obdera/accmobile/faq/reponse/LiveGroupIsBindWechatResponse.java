/*
 * flag is an int separate from code, so the request's result and the binding state are two
 * separate checks; nickname stays null when absent.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * Whether the user bound WeChat for the live class group.
 */
public class LiveGroupIsBindWechatResponse implements Serializable {

    private int code;
    private String msg;
    private int flag;
    private String nickname;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getFlag() {
        return flag;
    }

    public String getNickname() {
        return nickname;
    }
}
