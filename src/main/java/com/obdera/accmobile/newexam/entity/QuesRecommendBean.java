/*
 * Carries three String values (code, enablePush and msg) through plain accessors; enablePush is
 * text rather than a boolean, so callers compare its value and must allow for null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class QuesRecommendBean implements Serializable {
    private String code;
    private String enablePush;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getEnablePush() {
        return enablePush;
    }

    public void setEnablePush(String enablePush) {
        this.enablePush = enablePush;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
