/*
 * Receives a WeChat login's outcome: the user bean or an error message.
 */
package com.obdera.accmobile.coursenew.helper;

import com.obdera.accmobile.coursenew.entity.WechatUserBean;

public interface WechatLoginCallback {
    void onLoginResult(WechatUserBean user);

    void onLoginError(String message);
}
