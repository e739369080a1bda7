/*
 * Binds a third-party account, identified by platform type and unionID, to a mobile number and
 * password. bindAccount first rejects empty input with a toast, then sends the request through
 * LoginRequestHelper. Its callback takes the first User from the BuildResult. On code "1" it
 * either passes that user to the LoginCallback and posts 1, or for flag "2" posts 0, on the
 * "account_bingding" EventBus tag, and then registers the user through LoginHelper. Every failure
 * posts 1 and calls onUserError.
 */
package com.obdera.accmobile.login.controller;

import android.widget.Toast;

import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.login.model.LoginRequestHelper;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import org.simple.eventbus.EventBus;

public class ThirdPartyBindPresenter {
    private LoginCallback view;

    public ThirdPartyBindPresenter(LoginCallback view) {
        this.view = view;
    }

    /**
     * Returns null for a failed result, an empty data list, a null first item or a user without a
     * code, so the caller needs only one null check.
     */
    private User parseUser(BuildResult result) {
        if (!result.getSuccess() || result.getSuccess() == null) {
            return null;
        }
        if (result.getData().size() <= 0) {
            return null;
        }
        User user = (User) result.getData().get(0);
        if (user == null || user.getCode() == null) {
            return null;
        }
        return user;
    }

    /**
     * Maps type 1, 2 and 3 to the platform names sent with the request; any other type gives an
     * empty name.
     */
    private String platformName(int platformType) {
        String platform = "";
        if (platformType == 1) {
            platform = "qq1";
        } else if (platformType == 2) {
            platform = "webchat1";
        } else if (platformType == 3) {
            platform = "weibo";
        }
        return platform;
    }

    /**
     * Returns true when the input is rejected; it checks unionID, then mobile, then password, and
     * toasts only the first empty one.
     */
    private boolean checkBindInput(String unionID, String mobile, String password) {
        if (!StringUtil2.isNotEmpty(unionID)) {
            ToastUtil.showToast(ModelApplication.context, "unionID 空", Toast.LENGTH_SHORT);
            return true;
        } else if (!StringUtil2.isNotEmpty(mobile)) {
            ToastUtil.showToast(ModelApplication.context, "mobile 空", Toast.LENGTH_SHORT);
            return true;
        } else if (!StringUtil2.isNotEmpty(password)) {
            ToastUtil.showToast(ModelApplication.context, "passwd 空", Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    public void bindAccount(final int platformType, final String unionID, String mobile, final String password, final String flag) {
        if (checkBindInput(unionID, mobile, password)) {
            return;
        }
        BuildCallback callBack = new BuildCallback() {

            @Override
            public void buildDataCallBack(BuildResult result) {
                User user = parseUser(result);
                if (user == null) {
                    EventBus.getDefault().post(1, "account_bingding");
                    // user is null on this path, so the callback receives null.
                    view.onUserError(user);
                    return;
                }
                if ("1".equals(user.getCode())) {
                    // Flag "1" sets the login type from the platform type as text, e.g. 2 becomes
                    // "2", adds the unionID and passes the user on; flag "2" only posts 0, and any
                    // other flag posts nothing.
                    if ("1".equals(flag)) {
                        user.setLoginType(platformType + "");
                        user.setUnionID(unionID);
                        view.onUserSuccess(user);
                        EventBus.getDefault().post(1, "account_bingding");
                    } else if ("2".equals(flag)) {
                        EventBus.getDefault().post(0, "account_bingding");
                    }
                    // Runs for every code "1" response, whatever the flag.
                    LoginHelper.registerLoginUser(user);
                } else {
                    EventBus.getDefault().post(1, "account_bingding");
                    view.onUserError(user);
                }
            }
        };
        LoginRequestHelper.postPlatformBind(platformName(platformType), unionID, mobile, password, flag, callBack);
    }
}
