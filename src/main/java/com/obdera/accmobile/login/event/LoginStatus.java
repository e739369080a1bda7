/*
 * Event posted on login or logout; setFlag returns this so the event can be built and posted in
 * one expression.
 */
package com.obdera.accmobile.login.event;

/**
 * 登录或登出事件
 */
public class LoginStatus {

    private boolean flag; //是否登录 true 登录 false 登出

    public boolean getFlag() {
        return flag;
    }

    public LoginStatus setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

}
