/*
 * Static helpers for the login lifecycle: opening the login page, refreshing the session id (sid),
 * clearing state on logout, and setting up tracking and push. recordLoginInfo parses the saved
 * login info from UserSession and refreshes the sid with either a third-party login request or a
 * password login through LoginPresenter, depending on which stored fields are filled, and reports
 * to a RefreshSidCallback. logout releases the startup watchdog, stops downloads, blanks session
 * and push preferences, posts logout events on EventBus and clears notifications. Each method that
 * opens LoginActivity calls LoginHooks.onLoginStartWithContext afterwards.
 */
package com.obdera.accmobile.login.nav;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.CookieUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.jpush.JpushService;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.controller.LoginPresenter;
import com.obdera.accmobile.login.model.LoginRequestHelper;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.ui.LoginActivity;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.basemodule.login.LoginUserInfo;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.jpush.service.JPushUtils;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.jpush.service.PushManager;
import com.obdera.accmobile.login.event.LoginStatus;
import com.obdera.dlplayer.base.audio.DLAudioManager;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.telnofen.questionlibray.common.util.Navigator;
import com.obdera.startup.request.UserRegistProvider;
import com.obdera.startup.upload.WatchDog;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

public class LoginHelper {

    private static final String TAG = "d";

    /**
     * Configures the application's WatchDog with a 120000 ms period (two minutes) and the stored
     * private key as its sign key, then starts it; the application instance must be a
     * ModelApplication or the cast throws.
     */
    public static void startSidRefresh() {
        WatchDog watchDog = ((ModelApplication) BaseApplication.getInstance()).getStartupManager();
        watchDog.setPeriod(120000L);
        watchDog.setSignKey(AppPreferences.getInstance2().getPreferencePrivateKey());
        watchDog.start();
    }


    /**
     * 跳转到登录页
     */
    public static void openLoginPage(Context context) {
        LoginActivity.start(context);
        LoginHooks.onLoginStartWithContext(context);
    }

    /**
     * 跳转到登录页
     */
    public static void openLoginPageWithCode(Context context, int code) {
        // The code is handed unchanged to LoginActivity.startWithLogin.
        LoginActivity.startWithLogin(context, code);
        LoginHooks.onLoginStartWithContext(context);
    }

    /**
     * 跳转到登录页
     */
    public static void openLoginPageWithFlag(Context context, boolean toHome) {
        // toHome is passed as is to the scan variant of the login page.
        LoginActivity.startForScan(context, toHome);
        LoginHooks.onLoginStartWithContext(context);
    }

    /**
     * 刷新sid
     */
    public static void recordLoginInfo(RefreshSidCallback callback) {
        // Both conditions are required: a logged-out session or no network ends here with a
        // failure message. The callback may be null in every branch of this method.
        if (!(UserSession.isLoggedIn() && NetworkUtil.isNetworkAvailable(ModelApplication.appContext))) {
            if (callback != null) {
                callback.onFailure("刷新sid失败（当前非登录状态或无网络）");
            }
            return;
        }

        // Parsing the stored login info may throw; the exception is only printed and then handled
        // like a null result below.
        LoginUserInfo userInfo = null;
        try {
            userInfo = LoginModuleInitializer.getLoginUserInfo(UserSession.getLoginInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userInfo == null) {
            if (callback != null) {
                callback.onFailure("刷新sid失败（获取登录用户信息失败）");
            }
            return;
        }
        // The third-party path wins when union id and login type are both non-empty, even if a
        // username and password are stored too; password login is only tried otherwise.
        if (!TextUtils.isEmpty(userInfo.getUnionID()) && !TextUtils.isEmpty(userInfo.getLoginType())) {
            // 三方登录
            refreshThirdPartySid(callback, userInfo);
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUserName()) && !TextUtils.isEmpty(userInfo.getUserPsw())) {
            // 密码登录
            refreshSidByPassword(callback, userInfo);
            return;
        }
        // Reached when neither pair is complete, e.g. a union id stored without a login type and
        // no password.
        if (callback != null) {
            callback.onFailure("刷新sid失败（记录用户登录信息异常）");
        }
    }

    /**
     * One BuildCallback serves both the WeChat and the platform request; it reads the first item
     * of the result as a User and stores its sid only when the code is "0" and the sid is
     * non-empty.
     */
    private static void refreshThirdPartySid(final RefreshSidCallback callback, LoginUserInfo userInfo) {
        BuildCallback buildCallback = new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult result) {
                // A failed result, null data or an empty list all give the same failure message.
                if (!result.getSuccess() || result.getData() == null || result.getData().size() == 0) {
                    if (callback != null) {
                        callback.onFailure("三方登录获取sid失败");
                    }
                    return;
                }
                // Only the first element is read; it is cast to User.
                User user = (User) result.getData().get(0);
                if (user != null
                        && !TextUtils.isEmpty(user.getCode())
                        && user.getCode().equals("0")
                        && !TextUtils.isEmpty(user.getSid())) {
                    // The new sid is stored in UserSession before onSuccess, so the callback
                    // already sees the refreshed value.
                    UserSession.setSid(user.getSid());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onFailure("三方登录获取sid失败");
                }
            }
        };
        // Login type "2" uses the automatic WeChat login, which is not given the union id here;
        // any other type is parsed as an int and sent with the union id and the name
        // LoginController gives for that type.
        if ("2".equals(userInfo.getLoginType())) {
            LoginRequestHelper.postAutoWechatLogin(buildCallback);
        } else {
            // A non-numeric login type makes parseInt throw; the catch turns that, or any
            // exception while starting the request, into the same failure message.
            try {
                int loginType = Integer.parseInt(userInfo.getLoginType());
                LoginRequestHelper.postPlatformLogin(loginType,
                        userInfo.getUnionID(),
                        LoginController.getLoginTypeName(loginType),
                        buildCallback
                );
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailure("三方登录获取sid失败");
                }
            }

        }
    }

    public static void onSidChanged(final String sid, final Context context) {
    }

    /**
     * Identifies the user to both trackers with an empty second argument; realName is passed only
     * when non-empty, otherwise an empty string.
     */
    public static void saveLoginInfo(String userId, String password, String realName) {
        UserTrackingAgent.loginUser2(userId, "");
        ZhuGeTracker.identifyUser(userId, "", isNotEmpty(realName) ? realName : "");
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * Session values are blanked before the logout events are posted below, so subscribers already
     * see a logged-out UserSession.
     */
    public static void logout() {
        final ModelApplication application = (ModelApplication) ModelApplication.getInstance();
        application.releaseStartupManager();

        DownloadCenter.defaultInstance.stop();
        Navigator.clearUserData();
        UserSession.setUserId("");
        UserSession.setUnionId("");
        UserSession.setLoggedIn(false);
        UserSession.setUserPhone("");
        UserSession.setPassword("");

        AppPreferences.getInstance2().setSelectIds("");

        PushPreferences.getInstance().setUid("");

        CookieUtils.logout(BaseApplication.appContext);
        LoginModuleInitializer.clear();


        //退出登录【post msg】
        EventBus.getDefault().post("退出登录", "loginOut");
        EventBus.getDefault().post(new LoginStatus().setFlag(false), "tag_login_and_logout");


        DLAudioManager.getInstance().resume();
        DLAudioManager.getInstance().stopAudioService(application);

        // Each notification clear has its own try, so an exception from one push SDK does not stop
        // the others or the final cancelAll; errors are only printed.
        try {
            JPushInterface.clearAllNotifications(BaseApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            MiPushClient.clearNotification(BaseApplication.appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            NotificationManager notificationManager = (NotificationManager) BaseApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-activity context such as the application context.
     */
    public static void startLoginActivity(Context ctx, int source) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        // The source is passed to the login page under the "login" extra.
        intent.putExtra("login", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        LoginHooks.onLoginStartWithContext(ctx);
    }

    /**
     * Receives the outcome of recordLoginInfo; failures carry a human-readable message rather than
     * a numeric code.
     */
    public interface RefreshSidCallback {
        /**
         * 登录成功
         */
        void onSuccess();

        /**
         * 登陆异常
         *
         * @param errorMessage 异常消息
         */
        void onFailure(String errorMessage);

    }

    /**
     * Runs a full password login through LoginPresenter with the stored username and password; the
     * presenter's numeric failure code is dropped and replaced by the login_refresh_sid_error
     * string.
     */
    private static void refreshSidByPassword(final RefreshSidCallback callback, LoginUserInfo userInfo) {
        LoginPresenter loginPresenter = new LoginPresenter(new LoginPresenter.LoginView() {
            @Override
            public void onSubscribe2(Disposable disposable) {

            }

            @Override
            public void onLoginSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onLoginFailed(int code) {
                if (callback != null) {
                    callback.onFailure(ModelApplication.getAppContext().getString(R.string.login_refresh_sid_error));
                }
            }
        });

        loginPresenter.login(userInfo.getUserName(), userInfo.getUserPsw());
    }

    /**
     * Registers uid, phone and username with the tracking agent, then constructs a
     * UserRegistProvider from uid and username without keeping the instance.
     */
    public static void registerLoginUser(LoginUserInfo userInfo) {
        UserTrackingAgent.registerUser(userInfo.getUid(), userInfo.getMobilePhone(), userInfo.getUserName());
        new UserRegistProvider(userInfo.getUid(), userInfo.getUserName());
    }

    /**
     * Does nothing for an empty or null uid; otherwise sets uid as alias with one tag built from
     * the app version code, e.g. version code 215 gives "VersionCode_215".
     */
    public static void setJPushTags(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            Set<String> tags = new HashSet<>();
            int versionCode = PhoneUtil.getVersionCode(ModelApplication.appContext);
            tags.add(String.format("VersionCode_%d", versionCode));
            PushManager.getInstance().setAliasAndTags(ModelApplication.appContext, uid, tags);
        }
    }

    /**
     * Starts JpushService only while a network is available; without one nothing is started and no
     * retry is scheduled here.
     */
    public static void startJpushService() {
        if (NetworkUtil.isNetworkAvailable(ModelApplication.appContext)) {
            Intent jpush = new Intent(ModelApplication.appContext, JpushService.class);
            ModelApplication.appContext.startService(jpush);
        }
    }
}
