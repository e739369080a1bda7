/*
 * Registers a new account: register checks the username and password locally, then posts the
 * registration. A reply code of "1" notifies success, registers the user for tracking, saves login
 * info and starts token and registration requests. Other reply codes go to onUserError, and a
 * failed or empty reply to onFailure with a network message.
 */
package com.obdera.accmobile.login.controller;

import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.model.LoginRequestHelper;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.startup.request.TokenRequestProvider;
import com.obdera.startup.request.UserRegistProvider;

/**
 * 注册流程控制类
 */
public class SignUpController {

    private static final String TAG = "f";

    private LoginCallback callback;

    public SignUpController(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns true when input is invalid, after reporting the reason, so register stops on true.
     * The password must be 6 to 15 characters inclusive: "abc12" (5) fails, "abc123" passes.
     */
    private boolean validateInput(String username, String psw) {
        String hint;
        if ("".equals(username) || username.equals(null)) {
            hint = LoginErrorMessages.usernameRequired;
        } else if ("".equals(psw) || psw.equals(null) || psw.length() < 6 || psw.length() > 15) {
            hint = LoginErrorMessages.passwordFormatError;
        } else {
            return false;
        }
        callback.onFailure(hint);
        return true;
    }


    public void register(final String userName, final String psw) {
        if (validateInput(userName, psw)) {
            return;
        }
        LoginRequestHelper.postRegister(userName, psw, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult creator) {

                // Needs the success flag, a non-empty data list and a first User with a non-null
                // code; otherwise the reply falls through to "网络错误".
                if (creator.getSuccess() && creator.getData() != null
                        && creator.getData().size() != 0) {
                    User user = (User) creator.getData().get(0);
                    if (user != null && user.getCode() != null) {
                        if ("1".equals(user.getCode())) {
                            callback.onUserSuccess(user);
                            UserTrackingAgent.registerUser(user.getUid(), user.getMobilePhone(), user.getUserName());
                            // 保存登录信息
                            LoginHelper.saveLoginInfo(user.getUid(), user.getUserName(), user.getMobilePhone());
                            // Exceptions from building the providers are logged and dropped, so
                            // the success already reported stands.
                            try {
                                new TokenRequestProvider(user.getUid(), "1");
                                new UserRegistProvider(user.getUid(), user.getUserName());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.debug("accmobile_log", TAG + "buildDataCallBack: " + e.toString());

                            }

                        } else {
                            callback.onUserError(user);
                        }
                        return;
                    }
                }

                callback.onFailure("网络错误");
            }
        });
    }


}
