/*
 * Event carrying the logged-in user; setUser returns this so the event is built inline when
 * posted.
 */
package com.obdera.accmobile.login.event;

import com.obdera.basemodule.login.LoginUserInfo;

/**
 * 登录信息实体
 */

public class LoginUserEvent {
    private LoginUserInfo user;

    public LoginUserEvent setUser(LoginUserInfo user) {
        this.user = user;
        return this;
    }
}
