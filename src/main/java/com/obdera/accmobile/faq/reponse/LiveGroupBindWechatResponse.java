/*
 * Read-only code, msg and nickname, set only by reflective deserialization; nickname stays null
 * when the answer leaves it out.
 */
package com.obdera.accmobile.faq.reponse;

import java.io.Serializable;

/**
 * The answer to binding WeChat for the live class group.
 */
public class LiveGroupBindWechatResponse implements Serializable {

    private int code;
    private String msg;
    private String nickname;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNickname() {
        return nickname;
    }
}
