/*
 * Refreshes the session id by logging in again with the saved login info and reports to a
 * RefreshCallback with integer error codes. refreshSid parses UserSession's login info and chooses
 * a third-party login through LoginController when union id and login type are both non-null, else
 * a password login through LoginPresenter. It returns without notice when not logged in or when
 * the info cannot be parsed, and reports 45501 when no network is available.
 */
package com.obdera.accmobile.login.nav;

import android.os.Looper;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.controller.LoginPresenter;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.basemodule.login.LoginUserInfo;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import io.reactivex.disposables.Disposable;

public class SidRefresher {

    private static String TAG = "f";

    public static void refreshSid(final RefreshCallback callback) {
        String loginInfo = UserSession.getLoginInfo();
        // 未登录时不做任何处理
        if (!UserSession.isLoggedIn()) {
            return;
        }
        // 无网络时回调错误码
        if (!NetworkUtil.isNetworkAvailable(BaseVolleyApplication.context)) {
            if (callback != null) {
                callback.onFailure(45501);
            }
            return;
        }

        LoginUserInfo userInfo = null;
        try {
            userInfo = LoginModuleInitializer.getLoginUserInfo(loginInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure returns silently, like the logged-out case, so the callback is never
        // called and callers must not wait on it.
        if (userInfo == null) {
            return;
        }
        // Only null checks here: an empty union id still takes the third-party path, unlike
        // LoginHelper.recordLoginInfo, which tests for empty strings.
        if (userInfo.getUnionID() != null && userInfo.getLoginType() != null) {
            loginWithUnionId(userInfo, callback);
        } else {
            loginWithUserName(userInfo, callback);
        }


    }

    private static void loginWithUnionId(LoginUserInfo userInfo, final RefreshCallback callback) {
        String unionId = userInfo.getUnionID();
        String loginId = userInfo.getLoginType();
        // channelType stays 0 when the login type is not a number, and the request still goes out
        // with 0.
        int channelType = 0;
        try {
            channelType = Integer.parseInt(loginId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // WeChat mode needs type 2 and a non-empty union id; e.g. type "2" with union id "" gives
        // false.
        boolean isWxLogin = 2 == channelType && !TextUtils.isEmpty(unionId);
        LoginCallback loginCallback = new LoginCallback() {

            @Override
            public void onUserSuccess(User user) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onUserError(User user) {
                if (callback != null) {
                    // Falls back to 45506 when the user or its code is missing or not an integer;
                    // e.g. code "1003" is reported as 1003.
                    int code = 45506;
                    try {
                        code = Integer.valueOf(user.getCode());
                    } catch (Exception e) {
                    }
                    callback.onFailure(code);
                }
            }


            // Subscription, plain success and error messages are ignored; only user success, user
            // error and failure reach the callback.
            @Override
            public void onSubscribe(Disposable rxDisposable) {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onErrorMessage(String errorMessage) {

            }

            @Override
            public void onFailure(String errorMessage) {
                // The failure is forwarded as 45507 only when this runs on the main thread; on any
                // other thread the callback hears nothing.
                if (isMainThread() && callback != null) {
                    callback.onFailure(45507);
                }
            }
        };
        LoginController loginController = new LoginController(BaseVolleyApplication.context, loginCallback);
        loginController.requestThirdPartyLogin(unionId, channelType, isWxLogin);
    }

    /**
     * Compares the main looper with the current thread's looper; a thread without a looper gets
     * null, so the result is false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Password login with the stored credentials; LoginPresenter's failure code is passed through
     * unchanged, and the success log is written only when a callback is set.
     */
    private static void loginWithUserName(LoginUserInfo userInfo, final RefreshCallback callback) {
        LoginPresenter loginPresenter = new LoginPresenter(new LoginPresenter.LoginView() {
            @Override
            public void onSubscribe2(Disposable disposable) {

            }

            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    Logger.info(TAG, "onSuccess: ");
                    callback.onSuccess();
                }
            }

            @Override
            public void onLoginFailed(int code) {
                Logger.info(TAG, "onFail: ");
                if (callback != null) {
                    callback.onFailure(code);
                }
            }
        });

        loginPresenter.login(userInfo.getUserName(), userInfo.getUserPsw());
    }

    /**
     * Subclasses must implement both methods; onFailure receives either one of the fixed codes
     * above or a code from the login response.
     */
    public static abstract class RefreshCallback {
        public abstract void onSuccess();

        public abstract void onFailure(int errorCode);
    }
}
