/*
 * Runs the account login flows: it checks input and connectivity, sends password, SMS-code,
 * password-reset and third-party login requests, and turns each server reply into a LoginCallback
 * notification, a jump to a follow-up screen, or saved login data. The password, SMS and
 * third-party paths parse their reply into a User and pass it to handleLoginResult, or to
 * handleExpiredAuth on the WeChat auto-login path; both switch on the reply code. The context and
 * callback given to the constructor are shared by every request. fetchSid stands apart: it stores
 * the web sid and starts the web login only when the instance was built with webAutoLogin set.
 */
package com.obdera.accmobile.login.controller;

import android.content.Context;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.utils.HomeAnalysisUtils;
import com.obdera.accmobile.login.event.LoginErrorMessages;
import com.obdera.accmobile.login.model.LoginApiModel;
import com.obdera.accmobile.login.model.LoginRequestHelper;
import com.obdera.accmobile.login.model.entity.LoginBaseBean;
import com.obdera.accmobile.login.model.entity.LoginUser;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.login.ui.LoginBindingActivity;
import com.obdera.accmobile.login.ui.LoginDeviceChangeAct;
import com.obdera.accmobile.login.ui.LoginIdentificationAct;
import com.obdera.accmobile.login.ui.LoginPhoneBindAct;
import com.obdera.accmobile.login.ui.PasswordEditActivity;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.basemodule.login.LoginUserInfo;
import com.obdera.common.GsonHelper;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.request.TokenRequestProvider;
import com.obdera.startup.request.UserRegistProvider;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 登录流程控制类
 */
public class LoginController {

    /**
     * May be null; handleLoginResult then returns early without opening a follow-up screen.
     */
    private Context context;
    /**
     * May be null; most paths check it before use, and checkNetwork reports its offline failure
     * through it.
     */
    private LoginCallback callback;

    /**
     * Reply codes compared with User.getCode() in the switch statements; they must stay
     * compile-time constants to be usable as case labels.
     */
    private final String codeSuccess = "1";// 用户登录状态
    private final String codeBindingRequired = "-4";// 用户绑定状态
    private final String codeDeviceChange = "-12";// 设备更换状态
    private final String codeIdentifyRequired = "-18";// 身份鉴别
    private final String codeWeiboExpired = "-26";// 微信授权过期
    /**
     * Compared with User.getBindCode(), not getCode(), to choose the phone-binding screen.
     */
    private final String bindCodePhone = "-5";// 账号绑定手机状态

    /**
     * Read only by fetchSid; requestThirdPartyLogin has a parameter of the same name and uses that
     * instead.
     */
    private boolean webAutoLogin = false; // web无客户端自动登陆

    public LoginController(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public LoginController(Context context, LoginCallback callback, boolean webAutoLogin) {
        this.context = context;
        this.callback = callback;
        this.webAutoLogin = webAutoLogin;
    }

    /**
     * Gives the platform name sent with postPlatformLogin: 0 mobile, 1 qq1, 2 webchat1, 3 weibo;
     * any other value, including the 111 used for password login, gives an empty string.
     */
    public static String getLoginTypeName(int loginType) {
        switch (loginType) {
            case 0:
                return "mobile";
            case 1:
                return "qq1";
            case 2:
                return "webchat1";
            case 3:
                return "weibo";
            default:
                return "";
        }
    }

    /**
     * Reached only for password logins with code "0"; unlike completeLogin it sets neither login
     * type nor union id. The callback is told first, then the offline time is posted and the login
     * info saved.
     */
    private void onLoginSuccess(User user) {
        if (callback != null) {
            callback.onUserSuccess(user);
        }

        // 记录用户信息
        saveUserInfo((LoginUserInfo) user);
        // 保存登录信息
        LoginHelper.saveLoginInfo(user.getUid(), user.getUserName(),
                user.getMobilePhone());
    }

    /**
     * loginType 111 marks account/password login; openId carries the third-party id, or the phone
     * number for SMS login.
     */
    private void handleLoginResult(User user, int loginType, String openId) {
        boolean needPassword = (111 == loginType);

        // Example: a QQ login (type 1) answered with "0" goes to completeLogin, while the same
        // code for a password login goes to onLoginSuccess.
        switch (user.getCode()) {
            case "0":
                if (needPassword) {
                    onLoginSuccess(user);
                } else {
                    completeLogin(user, loginType, openId);
                }
                break;
            case codeBindingRequired:
                // Follow-up screens open only for non-password logins: a phone login (0) opens
                // PasswordEditActivity with openId, every other type opens LoginBindingActivity.
                // The callback gets onUserError either way.
                if (!needPassword) {
                    if (context != null) {
                        if (loginType == 0) {
                            PasswordEditActivity.start(context, openId);
                        } else {
                            LoginBindingActivity.start(context, openId, loginType);
                        }
                    }
                }
                if (callback == null) {
                    return;
                }
                callback.onUserError(user);
                break;
            case codeDeviceChange:
            case codeIdentifyRequired:
                // Device change and identity check share the same routing; with no context nothing
                // opens and the callback is not told.
                if (context == null) {
                    return;
                }
                // Example: a phone login goes to the device-change screen; a QQ login whose
                // bindCode is "-5" goes to phone binding; any other third-party login goes to
                // identification.
                if (loginType == 0) {
                    LoginDeviceChangeAct.start(context, user.getUserName(), user.getUid(), loginType);
                } else if (bindCodePhone.equals(user.getBindCode())) {
                    LoginPhoneBindAct.start(context, user.getUid(), user.getUserName(), loginType);
                } else {
                    LoginIdentificationAct.start(context, user.isRegisterFlag(), user.getMobilePhone(), user.getUserName(), user.getUid(), loginType);
                }
                break;
            // This path does not call saveUserInfo, so no offline time is posted; it notifies,
            // registers the user for tracking and saves login info.
            case codeSuccess:
                if (callback != null) {
                    callback.onUserSuccess(user);
                }
                UserTrackingAgent.registerUser(user.getUid(), user.getMobilePhone(), user.getUserName());
                // 保存登录信息
                LoginHelper.saveLoginInfo(user.getUid(), user.getUserName(), user.getMobilePhone());
                // Exceptions from building these providers are printed and dropped, so the success
                // already reported to the callback stands.
                try {
                    new TokenRequestProvider(user.getUid(), "1");
                    new UserRegistProvider(user.getUid(), user.getUserName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Every other code, including unknown ones, is reported as a user error.
            default:
                if (callback == null) {
                    return;
                }
                callback.onUserError(user);
                break;
        }
    }

    /**
     * 记录用户相关信息,例如离线时间等
     */
    private void saveUserInfo(LoginUserInfo loginResult) {
        // 记录离线时间
        LoginRequestHelper.postOfflineTime(loginResult.getUid());
    }

    /**
     * Returns false after reporting "网络错误" when offline; otherwise clears any shown error with an
     * empty message. Callers must stop when it returns false.
     */
    private boolean checkNetwork() {
        if (!NetworkUtil.isConnected(context)) {
            callback.onFailure("网络错误");
            return false;
        }
        if (callback != null) {
            callback.onErrorMessage("");
        }
        return true;
    }


    /**
     * 微信过期后自动登陆
     */
    private void handleExpiredAuth(User user, int loginType, String openId) {
        // Used only when the WeChat auto-login flag is set; "0" completes the login like a normal
        // third-party login.
        switch (user.getCode()) {
            case "0":
                completeLogin(user, loginType, openId);
                break;
            // There is no break, so after the expiry message the default branch also runs and
            // onUserError receives the user.
            case codeWeiboExpired:
                if (callback == null) {
                    return;
                }
                callback.onFailure("微信授权已过期，请重新登录");
            default:
                if (callback == null) {
                    return;
                }
                callback.onUserError(user);
                break;

        }
    }

    /**
     * Records loginType as a decimal string (2 becomes "2") and openId as the union id; for phone
     * logins (type 0) openId is the phone number and is saved as the login phone. Then it
     * notifies, posts offline time and saves login info in the same order as onLoginSuccess.
     */
    private void completeLogin(User user, int loginType, String openId) {
        user.setLoginType(loginType + "");
        user.setUnionID(openId);
        if (loginType == 0) {
            AppPreferences.getInstance2().setLoginPhone(openId);
        }

        if (callback != null) {
            callback.onUserSuccess(user);
        }
        // 记录用户信息
        saveUserInfo((LoginUserInfo) user);
        // 保存登录信息
        LoginHelper.saveLoginInfo(user.getUid(), user.getUserName(),
                user.getMobilePhone());
    }

    /**
     * Callers go through loginByAccount, which rejects empty fields before this runs.
     */
    private void loginByPassword(final String userName, final String psw) {
        boolean isNetAvailable = checkNetwork();
        if (!isNetAvailable) {
            return;
        }
        LoginApiModel.getInstance().userLogin(userName, psw, new Observer<String>() {
            @Override
            public void onNext(String msg) {
                // onSuccess is called first on every reply, before the outcome is known.
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSuccess();
                }
                // Stays false unless the reply parses and has a non-null result; a parse exception
                // or missing result ends in "网络错误".
                boolean result = false;
                try {
                    LoginUser loginUser = GsonHelper.getInstance().fromJson(LoginUser.class,
                            msg);
                    if (loginUser != null && loginUser.getResult() != null) {
                        result = true;
                        LoginUser.User loginUserUser = loginUser.getResult();
                        User user = new User();
                        user.loginUser(loginUserUser);
                        // The plain password is kept on the User and the account name saved before
                        // handling; 111 marks a password login with an empty openId.
                        user.setUserPsw(psw);
                        AppPreferences.getInstance2().setLoginAcc(userName);
                        handleLoginResult(user, 111, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!result) {
                    if (LoginController.this.callback != null) {
                        LoginController.this.callback.onFailure("网络错误");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSubscribe(disposable);
                }
            }

            // Mirrors onNext: onSuccess first, then onFailure with the throwable's message.
            @Override
            public void onError(Throwable e) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSuccess();
                    LoginController.this.callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 第三方登陆
     */
    public void loginByThirdParty(String openId, int loginType) {
        // A null or empty openId reports infoError; otherwise the trimmed id goes down the
        // non-auto path.
        if (StringUtil2.isNotEmpty(openId)) {
            requestThirdPartyLogin(openId.trim(), loginType, false);
        } else {
            if (callback != null) {
                callback.onFailure(LoginErrorMessages.infoError);
            }
        }
    }

    /**
     * @param openId          qq、微博、微信
     * @param webAutoLogin 微信过期后自动登陆flag
     */
    public void requestThirdPartyLogin(String openId, final int loginType, final boolean webAutoLogin) {
        // The webAutoLogin parameter shadows the field of the same name and alone picks the
        // handler and request below.
        String loginTypeName = getLoginTypeName(loginType);
        BuildCallback buildCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                if (callback != null) {
                    callback.onSuccess();
                }
                // A reply counts only with the success flag, a non-empty data list, and a first
                // element that is a User with a non-null code; anything else ends in "网络错误".
                if (result.getSuccess() && result.getData() != null && result.getData().size() != 0) {
                    User user = (User) result.getData().get(0);
                    if (user != null && user.getCode() != null) {
                        if (webAutoLogin) {
                            handleExpiredAuth(user, loginType, openId);
                        } else {
                            handleLoginResult(user, loginType, openId);
                        }
                        return;
                    }
                }
                if (callback != null) {
                    callback.onFailure("网络错误");
                }
            }

        };
        // Clears any earlier error before the request is sent.
        if (callback != null) {
            callback.onErrorMessage("");
        }
        // WeChat auto-login posts without openId; openId is still passed to the handlers for
        // completeLogin to record.
        if (loginType == 2 && webAutoLogin) {
            LoginRequestHelper.postAutoWechatLogin(buildCallback);
        } else {
            LoginRequestHelper.postPlatformLogin(loginType, openId, loginTypeName, buildCallback);
        }
    }

    /**
     * Username is checked before password, so with both empty only usernameRequired is reported.
     */
    public void loginByAccount(String username, String password) {
        if (TextUtils.isEmpty(username)) {
            if (callback != null) {
                callback.onFailure(LoginErrorMessages.usernameRequired);
            }
        } else if (TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onFailure(LoginErrorMessages.passwordRequired);
            }
        } else {
            loginByPassword(username, password);
        }
    }

    /**
     * Sends mobile, pwd and uid to findPassword; the reply is a LoginBaseBean, not a User, so
     * handleLoginResult is not used.
     */
    public void loginByPhoneCode(final String mobile, String pwd, String uid) {
        boolean isNetAvailable = checkNetwork();
        if (!isNetAvailable) {
            return;
        }
        LoginApiModel.getInstance().findPassword(mobile, pwd, uid, new Observer<String>() {
            @Override
            public void onNext(String msg) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSuccess();
                }
                // Becomes true whenever a result bean is present, whatever its code; "网络错误"
                // appears only when parsing fails or the result is missing.
                boolean result = false;
                try {
                    LoginBaseBean baseRsp = GsonHelper.getInstance().fromJson(LoginBaseBean.class,
                            msg);
                    if (baseRsp != null && baseRsp.getResult() != null) {
                        result = true;
                        LoginBaseBean.Bean resultBean = baseRsp.getResult();
                        // Code "1" shows the server message through onFailure and then calls
                        // onUserSuccess with null; other codes only show the message.
                        if ("1".equals(resultBean.getCode())) {
                            if (LoginController.this.callback != null) {
                                LoginController.this.callback.onFailure(resultBean.getMsg());
                                LoginController.this.callback.onUserSuccess(null);
                            }
                        } else {
                            if (LoginController.this.callback != null) {
                                LoginController.this.callback.onFailure(resultBean.getMsg());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (!result) {
                    if (LoginController.this.callback != null) {
                        LoginController.this.callback.onFailure("网络错误");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSubscribe(disposable);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSuccess();
                    LoginController.this.callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取网页的sid
     */
    public void fetchSid(String userName, String userPsw) {
        // No network check here; the reply handler deals with every failure itself.
        LoginRequestHelper.postUserLogin(userName, userPsw, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult creator) {
                if (callback != null) {
                    callback.onSuccess();
                }
                String error = null;
                if (creator.getSuccess() && creator.getData() != null
                        && creator.getData().size() != 0) {
                    User user = (User) creator.getData().get(0);

                    // Any non-empty code is taken as success, not only "1", and its sid is stored.
                    if (user != null && StringUtil2.isNotEmpty(user.getCode())) {
                        String sid = user.getSid();
                        UserSession.setSid(sid);
                        // Uses the constructor field, not a parameter, to decide whether the web
                        // login starts.
                        if (webAutoLogin) {
                            Logger.info("网页自动登陆", "开始走网页自动登陆逻辑");
                            EbookUtils.webLogin();
                        }
                        return;
                    }
                    error = "User==null||user.getCode()==null";
                } else {
                    error = "请求失败，order.getState()为false||order.getData() == null || order.getData().size() == 0";
                }
                // On failure the reason is logged, the user is logged out and the login page
                // opened with the flag true, using the shared context.
                Logger.info("获取sid失败", error);
                LoginHelper.logout();
                LoginHelper.openLoginPageWithFlag(context, true);
            }
        });
    }

    /**
     * Logs in with phone and SMS code; reply handling matches loginByPassword apart from the
     * analytics and the login type.
     */
    public void loginByMobileCode(final String userName, final String mobileCode) {
        boolean isNetAvailable = checkNetwork();
        if (!isNetAvailable) {
            return;
        }
        LoginApiModel.getInstance().phoneLogin(userName, mobileCode, new Observer<String>() {
            @Override
            public void onNext(String msg) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSuccess();
                }
                boolean result = false;
                try {
                    LoginUser loginUser = GsonHelper.getInstance().fromJson(LoginUser.class,
                            msg);
                    if (loginUser != null && loginUser.getResult() != null) {
                        result = true;
                        LoginUser.User loginUserUser = loginUser.getResult();
                        User user = new User();
                        user.loginUser(loginUserUser);
                        // Analytics record "0" as true and "1" as false; other codes are not
                        // recorded.
                        if ("0".equals(user.getCode())) {
                            HomeAnalysisUtils.logLoginRegister("输入验证码页", true);
                        } else if ("1".equals(user.getCode())) {
                            HomeAnalysisUtils.logLoginRegister("输入验证码页", false);
                        }
                        // userName goes in as openId with type 0, so completeLogin saves it as the
                        // login phone and the binding case passes it to PasswordEditActivity.
                        handleLoginResult(user, 0,userName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!result) {
                    if (LoginController.this.callback != null) {
                        LoginController.this.callback.onFailure("网络错误");
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSubscribe(disposable);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (LoginController.this.callback != null) {
                    LoginController.this.callback.onSuccess();
                    LoginController.this.callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
