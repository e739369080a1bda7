/*
 * Runs the app's launch screen, from privacy consent to opening the home screen. goToNextScreen
 * shows a privacy dialog until the user agrees. It then asks once for permissions and either shows
 * a first-run guide web view or starts services, location, launcher-icon selection and auto-login.
 * Auto-login replays the stored account with a 3-second timeout (message 9); success, failure or
 * timeout all lead to startSplashService. That requests an advertisement with its own 3-second
 * timeout (message 10), and every path ends in navigateNext, which opens TutorshipActivity or
 * MainActivity and finishes. The SafeHandler created in onCreate carries these delayed messages,
 * and the inherited needsSetup flag skips most network steps.
 */
package com.obdera.accmobile.app.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.entity.ActivityTypeBean;
import com.obdera.accmobile.app.presenter.factory.ActivityTypeRequest;
import com.obdera.accmobile.app.provider.PrivateKeyRequest;
import com.obdera.accmobile.app.request.RequestBuilder;
import com.obdera.accmobile.app.request.RequestType;
import com.obdera.accmobile.app.service.SplashService;
import com.obdera.accmobile.app.splash.AdvertiseLayout;
import com.obdera.accmobile.app.splash.BaseSplashActivity;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.CookieUtils;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.ui.widget.GuideWebView;
import com.obdera.accmobile.ebook.utils.EbookUtils;
import com.obdera.accmobile.home.activities.PrivacyPolicyWebViewActivity;
import com.obdera.accmobile.home.activities.TutorshipActivity;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.login.controller.LoginController;
import com.obdera.accmobile.login.controller.LoginPresenter;
import com.obdera.accmobile.login.event.LoginStatus;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginCallback;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.taxrule.utils.AreaUtils;
import com.obdera.accmobile.taxrule.utils.LocationHelper;
import com.obdera.accmobile.webjumpapp.entity.WebJumpAppType;
import com.obdera.basemodule.login.LoginUserInfo;
import com.obdera.basemodule.login.store.LoginModuleInitializer;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.datamanager.CdelDataService;
import com.obdera.startup.appstate.AppStateStore;
import com.obdera.dlpermison.permison.callback.LinkClickListener;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.builder.BuildCallback;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.SafeHandler;
import com.obdera.framework.util.MessageToast;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.framework.util.UrlCache;
import com.obdera.startup.upload.TokenRequester;
import com.telnofen.questionlibray.common.util.Navigator;
import com.telnofen.questionlibray.push.PushHelper;
import com.telnofen.questionlibray.push.PushMessage;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 启动页面
 */
public class SplashActivity extends BaseSplashActivity {

    /**
     * Latest fix delivered to locationListener, stored even when it is null.
     */
    private BDLocation location;
    /**
     * Built in onCreate around messageCallback and cleared in onDestroy; every method that posts a
     * timeout, countdown or navigation message relies on it already existing.
     */
    private SafeHandler messageHandler;
    private RelativeLayout splashRoot;
    /**
     * Value of the "to_tag" extra from the latest incoming intent (0 when absent), passed
     * unchanged to MainActivity.
     */
    private int toTag;
    /**
     * Stored login record found by uid in checkLogin; both login methods read it, so they run only
     * after checkLogin has found it non-null.
     */
    private LoginUserInfo loginInfo;


    /**
     * Set only in handleJumpIntent when a confirm-order push arrives and MainActivity is not a
     * running task root; startHomeActivity consumes it once and resets it.
     */
    private boolean jumpToTarget;//收到确认订单推送后，进入主页时带上target

    //引导界面
    private GuideWebView guideWebView;
    /**
     * Created lazily the first time an advertisement is shown; message 11 on the handler calls its
     * updateCountdown.
     */
    private AdvertiseLayout advertiseLayout;
    /**
     * Advertisement image URL parsed from the server response; an empty value means no
     * advertisement is shown.
     */
    private String adUrl = "";

    /**
     * Target page opened when the advertisement is clicked; it stays empty if the response has no
     * "linkUrl".
     */
    private String adLinkUrl = "";
    /**
     * Kept as text and converted with Integer.parseInt only when the advertisement is shown, so a
     * non-numeric value throws inside handleAdvertiseResponse and falls back to navigateNext.
     */
    private String adStayTime = "";

    //位置 相关
    private LocationHelper locationHelper;

    //清除登录缓存
    private void clearLoginCache() {
        // Blanks every stored session field and marks the user logged out, so a later
        // UserSession.isLoggedIn check returns false.
        UserSession.setSid("");
        UserSession.setUserNum("");
        UserSession.setUserName("");
        UserSession.setUid("");
        UserSession.setToken("");
        UserSession.setPhone("");
        UserSession.setLoggedIn(false);
    }

    /**
     * 检查是否自动登录,如果是就重新登录
     */
    private void checkLogin() {
        // With no stored uid the cache is cleared, but the empty uid is still pushed to
        // AppStateStore below.
        String userID = UserSession.getUid();
        if (StringUtil2.isEmpty(userID)) {
            clearLoginCache();
        }
        AppStateStore.getInstance().setUid(userID);
        //设置用户手机号
        AppStateStore.getInstance().setPhone(UserSession.getPhone());
        // When no setup is needed, login and the advertisement request are skipped and the launch
        // goes straight to the next screen.
        if (!needsSetup) {
            navigateNext();
            return;
        }
        // The stored login record is looked up only when the session says logged in; a missing
        // record is treated as logged out.
        if (UserSession.isLoggedIn()) {
            loginInfo = LoginModuleInitializer.findByUid(userID);
            if (loginInfo != null) {
                // A third-party login needs both unionID and loginType; if either is null, the
                // stored username and password are used instead.
                if (loginInfo.getUnionID() != null && loginInfo.getLoginType() != null) {
                    loginWithUnionId();
                } else {
                    loginWithAccount();
                }
                // Login timeout: if neither callback removes message 9 within 3000 ms,
                // messageCallback calls startSplashService, so the splash never waits on a hung
                // login.
                messageHandler.sendEmptyMessageDelayed(9, 3000);
            } else {
                clearLoginCache();
                startSplashService();
            }
        } else {
            startSplashService();
        }

    }

    /**
     * 使用unionID进行自动登录
     */
    private void loginWithUnionId() {
        // Reads the unionID and the login type stored for the current uid.
        String unionID = loginInfo.getUnionID();
        String loginType = loginInfo.getLoginType();
        int type;
        try {
            // A login type that is not a number becomes -1 and is still passed to the controller.
            type = Integer.parseInt(loginType);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            type = -1;
        }
        LoginCallback loginCallback = new LoginCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onUserSuccess(User user) {
                // The callback may arrive after the splash is gone; the guard keeps it from
                // starting services or navigating from a destroyed activity.
                if (EbookUtils.isActivityDestroyed(activityContext)) {
                    return;
                }
                Logger.info("SplashActivity", "在线登录   成功");
                if (messageHandler != null) {
                    // Cancels the pending timeout so startSplashService runs only once, from this
                    // callback.
                    messageHandler.removeMessages(9);
                }
                // After a successful login the sid refresh starts, the login cookie is synced and
                // user data is refreshed, then the login event tagged "tag_login_and_logout" is
                // broadcast before the launch continues.
                LoginHelper.startSidRefresh();
                CookieUtils.syncLoginCookie(ModelApplication.getAppContext());

                //登录成功
                com.telnofen.questionlibray.common.util.Navigator.refreshUserData(UserSession.getUid());
                EventBus.getDefault().post(new LoginStatus().
                        setFlag(true), "tag_login_and_logout");
                startSplashService();
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onFailure(String error) {
                // This path only shows a toast and leaves message 9 pending, so the 3-second
                // timeout is what moves the launch forward.
                ToastUtil.showToast(ModelApplication.getAppContext(), error, Toast.LENGTH_SHORT);

            }

            @Override
            public void onUserError(User user) {
                // A user-level error is handled like any failed auto-login: the session is logged
                // out and the launch continues.
                handleLoginFailure();
            }

            @Override
            public void onErrorMessage(String msg) {
            }
        };
        new LoginController(activityContext, loginCallback).requestThirdPartyLogin(unionID, type, true);

    }

    /**
     * 根据账号信息重新登录,
     * 根据登录信息重新登录
     */
    private void loginWithAccount() {
        // The view callbacks mirror the unionID path: success cancels the timeout and continues,
        // and failure goes to handleLoginFailure.
        LoginPresenter.LoginView loginView = new LoginPresenter.LoginView() {
            @Override
            public void onLoginSuccess() {
                if (EbookUtils.isActivityDestroyed(activityContext)) {
                    return;
                }
                Logger.info("SplashActivity", "在线登录   成功");
                if (messageHandler != null) {
                    messageHandler.removeMessages(9);
                }
                startSplashService();
            }

            @Override
            public void onLoginFailed(int code) {
                handleLoginFailure();
            }

            @Override
            public void onSubscribe2(io.reactivex.disposables.Disposable d) {
                // Hands the login subscription to the inherited addDisposable so it is tracked
                // alongside the activity's other subscriptions.
                addDisposable(d);
            }
        };
        LoginPresenter presenter = new LoginPresenter(loginView);
        // Logs in again with the username and password saved in the stored login record.
        presenter.login(loginInfo.getUserName(), loginInfo.getUserPsw());
    }

    /**
     * 处理登录失败
     */
    private void handleLoginFailure() {
        // Ignores late failures that arrive after the activity was destroyed.
        if (EbookUtils.isActivityDestroyed(activityContext)) {
            return;
        }
        Logger.warn("SplashActivity", "");
        if (messageHandler != null) {
            // Removing message 9 before calling startSplashService keeps the timeout from starting
            // the service a second time.
            messageHandler.removeMessages(9);
        }
        MessageToast.showToast(ModelApplication.getAppContext(), "自动登录失败，请重新登录");
        // Logs the user out so the launch continues without a session after the failure toast.
        LoginHelper.logout();
        startSplashService();
    }

    /**
     * 开启SplashService并请求广告页
     */
    private void startSplashService() {
        // 是否首次申请权限,没有就申请权限
        if (!AppPreferences.getInstance2().isFirstRequestPermission()) {
            // The preference reads false until the permission prompt has been shown once; both
            // outcomes set it to true, so the prompt appears at most once.
            requestPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    AppPreferences.getInstance2().setFirstRequestPermission(true);
                    // The device id is stored only when permission is granted; READ_PHONE_STATE is
                    // among the requested permissions.
                    AppPreferences.getInstance2().setDeviceIdImei(PhoneUtil.getDeviceId3(activityContext));
                    startService(new Intent(SplashActivity.this, SplashService.class));
                    requestAdvertise();
                }

                @Override
                public void onDenied() {
                    AppPreferences.getInstance2().setFirstRequestPermission(true);
                    // On denial the launch still proceeds, only without storing the device id.
                    startService(new Intent(SplashActivity.this, SplashService.class));
                    requestAdvertise();
                }
            });
        } else {
            startService(new Intent(SplashActivity.this, SplashService.class));
            requestAdvertise();
        }
    }

    /**
     * 下一个页面
     */
    private void navigateNext() {
        // 是否首次申请权限,没有就申请权限
        if (!AppPreferences.getInstance2().isFirstRequestPermission()) {
            // Same one-time permission prompt as startSplashService, ending in startHomeActivity;
            // usually checkPermissionsThenGuide has already set the flag, so the else branch runs.
            requestPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    AppPreferences.getInstance2().setFirstRequestPermission(true);
                    AppPreferences.getInstance2().setDeviceIdImei(PhoneUtil.getDeviceId3(activityContext));
                    SplashActivity.this.startHomeActivity();
                }

                @Override
                public void onDenied() {
                    AppPreferences.getInstance2().setFirstRequestPermission(true);
                    SplashActivity.this.startHomeActivity();
                }
            });
        } else {
            startHomeActivity();
        }
    }

    private void startHomeActivity() {
        Intent intent;
        // The tutorship screen is opened only when its preference is set and this is the default
        // app; otherwise MainActivity opens with the launch extras.
        if (AppPreferences.getInstance2().isShowTutorship() && AppConfigUtil.isDefaultApp()) {
            intent = new Intent();
            intent.setClass(this, TutorshipActivity.class);
        } else {
            intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("to_tag", toTag);
            if (jumpToTarget) {
                intent.putExtra("target", "tab_my");
                // Reset after use so a later call to startHomeActivity does not open the "tab_my"
                // tab again.
                jumpToTarget = false;
            }
            // Passes the saved tutorship category id and name to MainActivity.
            intent.putExtra("secCategoryID", AppPreferences.getInstance2().getTutorshipCourseEduId());
            intent.putExtra("secCategoryName", AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
            intent.putExtra("secCategoryID", AppPreferences.getInstance2().getTutorshipCourseEduId());
            intent.putExtra("secCategoryName", AppPreferences.getInstance2().getTutorshipCourseSecCategoryName());
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }

    /**
     * 初始化第三方SDK和地址定位
     */
    private void initThirdPartySdk() {

        // Initialize BDLocationSDK
        try {
            // The map SDK is initialised with the application context; the LocationHelper is
            // created only once and reused.
            SDKInitializer.initialize(this.getApplicationContext());
            if (locationHelper == null) {
                locationHelper = new LocationHelper(this);
            }
            // 判断是否开启了GPS,
            if (!locationHelper.isGpsEnabled(this)) {
                // 强制性开启
                Intent gpsIntent = new Intent();
                // When GPS is off, a broadcast is sent to the system settings widget provider to
                // turn it on; a cancelled PendingIntent is only logged.
                gpsIntent.setClassName("com.android.settings",
                        "com.android.settings.widget.SettingsAppWidgetProvider");
                gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
                gpsIntent.setData(Uri.parse("custom:3"));
                try {
                    PendingIntent.getBroadcast(this, 0, gpsIntent, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            }
            // 地址获取
            startLocation();
        } catch (Exception e) {
            // Any failure in SDK or location start-up is swallowed, so the launch goes on without
            // location.
            e.printStackTrace();
        }
    }

    private void setLauncherIcon(int activityType) {
        try {
            // Each icon is an activity-alias component named after this class's package plus a
            // fixed suffix.
            String prefix = SplashActivity.class.getPackage().getName() + ".";
            String default_logomark = prefix + "logo_default";
            String double_logomark = prefix + "logo_1111";
            String love_logomark = prefix + "logo_1212";
            String newyear_logomark = prefix + "logo_0101";
            String halflogomark = prefix + "logo_0115";
            // Values 0 to 4 each enable exactly one alias and disable the other four; for example,
            // type 3 enables logo_0101. Type 5 leaves every alias as it is, and any other value
            // disables all five.
            if (activityType != 5) {
                PackageManager pm = getPackageManager();
                ComponentName componentName = new ComponentName(getBaseContext(), default_logomark);
                int state = activityType == 0 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                // A component is written only when its current state differs; DONT_KILL_APP keeps
                // the running process alive while the change applies.
                if (pm.getComponentEnabledSetting(componentName) != state)
                    pm.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP);
                ComponentName name2 = new ComponentName(getBaseContext(), double_logomark);
                int state1111 = activityType == 1 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                if (pm.getComponentEnabledSetting(name2) != state1111)
                    pm.setComponentEnabledSetting(name2, state1111, PackageManager.DONT_KILL_APP);
                ComponentName name3 = new ComponentName(getBaseContext(), love_logomark);
                int state1212 = activityType == 2 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                if (pm.getComponentEnabledSetting(name3) != state1212)
                    pm.setComponentEnabledSetting(name3, state1212, PackageManager.DONT_KILL_APP);
                ComponentName name4 = new ComponentName(getBaseContext(), newyear_logomark);
                int state0101 = activityType == 3 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                if (pm.getComponentEnabledSetting(name4) != state0101)
                    pm.setComponentEnabledSetting(name4, state0101, PackageManager.DONT_KILL_APP);
                ComponentName name5 = new ComponentName(getBaseContext(), halflogomark);
                int state0115 = activityType == 4 ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                if (pm.getComponentEnabledSetting(name5) != state0115)
                    pm.setComponentEnabledSetting(name5, state0115, PackageManager.DONT_KILL_APP);
            }
        } catch (Exception ex) {
            // A failure to switch icons is logged and otherwise ignored.
            LogUtil.error(">>>>>>>Exception" + ex.toString());
        }
    }


    /*************************************************** init start *******************************************************/

    private void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                // Reads the target tab from the "to_tag" extra, defaulting to 0.
                toTag = intent.getIntExtra("to_tag", 0);
                String jumpFlag = intent.getDataString();
                Uri jumpUri = intent.getData();
                if (jumpUri != null) {
                    int jumpPort = jumpUri.getPort();
                    String jumpPath = jumpUri.getPath();
                    String jumpQuery = jumpUri.getQuery();
                    Logger.warn("--->", "port = " + jumpPort + ",path =" + jumpPath + ",query =" + jumpQuery);
                    // A data URI with an explicit port counts as a web-to-app jump; its port, path
                    // and query are stored in the WebJumpAppType singleton for later routing. A
                    // URI without a port (getPort returns -1) is read as channel parameters
                    // instead.
                    if (jumpPort != -1) {
                        WebJumpAppType.getInstance().setJumpFlag(true);
                        WebJumpAppType.getInstance().setJumpPort(jumpPort);
                        WebJumpAppType.getInstance().setJumpQuery(jumpQuery);
                        WebJumpAppType.getInstance().setJumpPath(jumpPath);
                    } else {
                        saveChannelParams(jumpFlag);
                    }
                } else {
                    Logger.warn("--->", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs for every non-null intent, even when reading the data failed above.
            avoidRelaunch();
        }
    }

    private void requestPermission(PermissionCallback callback) {
        // Asks for fine location, external storage writing and phone state in one dialog with the
        // privacy-guide title and hint.
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        PermissionDialogs.requestPermissions(this, callback,
                getString(R.string.privacy_guide_permission_title),
                getString(R.string.privacy_guide_permission_hint), 1, permissions);
    }

    /**
     * 处理延时消息：9 登录超时，11 广告倒计时，其他进入下一页
     */
    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 2 moves to the next screen, 9 is the login timeout, and 11 is an
            // advertisement countdown tick. Any other code, including 10 (the advertisement
            // timeout posted by requestAdvertise), falls through to navigateNext. Returning true
            // marks the message as consumed.
            switch (msg.what) {
                case 2:
                    navigateNext();
                    return true;
                case 9:
                    startSplashService();
                    return true;
                case 11:
                    if (advertiseLayout != null) {
                        advertiseLayout.updateCountdown();
                    }
                    return true;
            }
            navigateNext();
            return true;
        }
    };

    /**
     * 判断指定Activity是否为某个运行中任务的根Activity
     */
    private boolean hasMainActivityRunning(Class<?> clss) {
        // Returns false if no activity resolves for the class.
        ComponentName componetName = new Intent(this, clss).resolveActivity(getPackageManager());
        if (componetName != null) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first ten tasks are checked, each by its base activity; on newer Android
            // versions getRunningTasks reports only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo rti : runningTaskInfo) {
                if (rti.baseActivity.equals(componetName)) {
                    return true;
                }
            }
            return false;
        } else
            return false;
    }

    private void saveChannelParams(String jumpFlag) {
        if (!TextUtils.isEmpty(jumpFlag)) {
            // Splits the data string on '='. For "a=abc=home" the parts are ["a","abc","home"], so
            // trackId becomes "abc" and entryMark becomes "home"; for "a=abc" only trackId is set.
            String[] infoMark = jumpFlag.split("=");
            if (infoMark.length >= 2) {
                String trackID = infoMark[1];
                UserSession.setTrackId(trackID);
            }
            if (infoMark.length >= 3) {
                String entry_mark = infoMark[2];
                UserSession.setEntryMark(entry_mark);
            }
        }
    }

    private void submitSignedData(String key) {
        // Sends the hashed key to the server endpoint for the PRIVATE_KEY request type.
        String url = new RequestBuilder().getUrl(RequestType.PRIVATE_KEY);
        // 提交服务器
        PrivateKeyRequest privateKeyRequest = new PrivateKeyRequest(url, key);
        privateKeyRequest.send();
    }

    private void handleAdvertiseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A response without code "1" or without advertisePageInfo means no advertisement, so
            // the launch moves on.
            if (!jsonObject.optString("code").equals("1") || !jsonObject.has("advertisePageInfo")) {
                //后台没有返回广告页信息
                navigateNext();
                return;
            }
            String advertiseInfo = jsonObject.optString("advertisePageInfo");
            // optString turns a JSON null into the text "null", which is why that text is also
            // treated as missing.
            if (StringUtil2.isEmpty(advertiseInfo) || "null".equals(advertiseInfo)) {
                navigateNext();
            } else {
                // If advertisePageInfo is not a JSON object, optJSONObject returns null; the has
                // call below then throws, and the catch navigates on.
                JSONObject advertisePageInfo = jsonObject.optJSONObject("advertisePageInfo");
                if (advertisePageInfo.has("url")) {
                    adUrl = advertisePageInfo.optString("url");
                }
                // 点击广告要跳到页面的adlinkurl
                if (advertisePageInfo.has("linkUrl")) {
                    adLinkUrl = advertisePageInfo.optString("linkUrl");
                }

                //广告页停留时间
                if (advertisePageInfo.has("stayTime")) {
                    adStayTime = advertisePageInfo.optString("stayTime");
                }
                // An advertisement needs both an image URL and a stay time; otherwise the launch
                // continues without one.
                if (StringUtil2.isEmpty(adUrl) || StringUtil2.isEmpty(adStayTime)) {
                    navigateNext();
                } else {
                    Logger.debug("SplashActivity", "广告页加载成功");
                    // The previous flag value is read before it is set to true, so the
                    // advertisement is shown only when the flag was already set earlier; a run
                    // that finds it unset just navigates on.
                    boolean isFirst = AppPreferences.getInstance2().isFirstShowSplashLogin();
                    AppPreferences.getInstance2().setFirstShowSplashLogin(true);
                    if (isFirst) {
                        if (advertiseLayout == null) {
                            advertiseLayout = new AdvertiseLayout(activityContext, adUrl, adLinkUrl);
                        }
                        // The stay time is parsed to an int here; non-numeric text throws
                        // NumberFormatException, which the catch turns into navigateNext.
                        advertiseLayout.show(messageHandler, Integer.parseInt(adStayTime));
                    } else {
                        navigateNext();
                    }
                }

            }
        } catch (Exception e) {
            // Every parsing or display error still moves the launch to the next screen.
            e.printStackTrace();
            navigateNext();
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // Does nothing once stopLocation has nulled the helper or when SDK start-up failed before
        // creating it.
        if (locationHelper != null) {
            locationHelper.registerListener(locationListener);
            locationHelper.start();
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // The fix is stored before any check, so a null fix also overwrites the previous one.
            location = bdLocation;
            String areaName = "";
            if (location != null) {
                // 获取省份
                String province = location.getProvince();
                // Without a province, location stops and the method returns before saving an area.
                if (province == null || location.equals("")) {
                    Logger.warn("SplashActivity", "");
                    stopLocation();
                    return;
                }
                // Derives the area name from the province text, either by dropping its last
                // character or by mapping it to a fixed name, then stops location so only one fix
                // is processed.
                if (!TextUtils.isEmpty(province)) {
                    if (province.endsWith("") || province.endsWith("")) {
                        areaName = province.substring(0, province.length() - 1);
                    } else if (province.contains("")) {
                        areaName = "";
                    } else if (province.contains("")) {
                        areaName = "";
                    } else if (province.contains("")) {
                        areaName = "";
                    }
                    stopLocation();

                }
            } else {
                // A null fix stops location and still saves an empty area name below.
                Logger.warn("SplashActivity", "");
                stopLocation();
            }
            // Saves the derived area name; it stays empty when no rule matched or the fix was
            // null.
            AreaUtils.saveArea(activityContext, areaName);
        }
    };

    /**
     * 结束定位
     */
    private void stopLocation() {
        if (locationHelper != null) {
            // Unregisters the listener and stops the helper, then nulls it so a repeated stop or a
            // later startLocation does nothing.
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
            locationHelper = null;
        }
    }


    private void avoidRelaunch() {
        //如果该活动不是任务栈中的根
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                Logger.info("SplashActivity", "avoidLauncherAgain true action: " + action);
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();// 结束该activity
                }
            }
        } else {
            Logger.info("SplashActivity", "avoidLauncherAgain isTaskRoot false");
            // Reached when this activity is the task root; it hands control to the inherited
            // onTaskRootLaunch.
            onTaskRootLaunch();
        }
    }


    /**
     * 栈里已有多个Activity时结束当前页面
     */
    private void finishDuplicateTask() {
        // Finishes the splash when the application's activity stack already holds more than one
        // activity.
        if (((ModelApplication) ModelApplication.getInstance()).getActivityManager().getStackSize() > 1) {
            finish();
        }
    }

    private void startDataService() {
        try {
            // 启动service
            if (!needsSetup) {
                return;
            }
            startService(new Intent(SplashActivity.this, CdelDataService.class));
        } catch (Exception localException) {
        }

    }

    private void showTouristPrivacy() {
        // Second-chance dialog shown when the first privacy dialog is declined; the @ACC_SERVICE@
        // and @PRIVACY_POLICY@ placeholders are replaced with link values from the asset config.
        PermissionDialogs.showTouristDialog(this,
                getString(R.string.show_privacy_tourist)
                        .replace("@ACC_SERVICE@", AssetConfig.getInstance().getProperties().getProperty("ACC_SERVICE"))
                        .replace("@PRIVACY_POLICY@", AppConfigUtil.appendAppNameParam(this, AssetConfig.getInstance().getProperties()
                                .getProperty("PRIVACY_POLICY"))),
                new PermissionDialogs.DialogActionListener() {

                    @Override
                    public void onConfirm() {
                        // Accepting here has the same effect as accepting the first dialog:
                        // consent is stored, the main process is initialised and the permission
                        // step follows.
                        AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
                        if (ModelApplication.getInstance() != null) {
                            ((ModelApplication) ModelApplication.getInstance()).initMainProcess();
                        }
                        checkPermissionsThenGuide();
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.showShort(SplashActivity.this, R.string.privacy_policy_deny_hint);
                        // Declining again shows a hint and exits the app 800 ms later through the
                        // handler, so the toast can appear first.
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PackageUtil.exitApp(SplashActivity.this);
                            }
                        }, 800);
                    }
                }, new LinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        // Empty link URLs are ignored; any other link opens in the privacy-policy
                        // web view.
                        if (!TextUtils.isEmpty(url)) {
                            PrivacyPolicyWebViewActivity.start(SplashActivity.this, url);
                        }
                    }
                });
    }

    private void checkPermissionsThenGuide() {
        // Both permission outcomes mark the prompt as shown and continue the launch the same way.
        if (!AppPreferences.getInstance2().isFirstRequestPermission()) {
            requestPermission(new PermissionCallback() {
                @Override
                public void onGranted() {
                    AppPreferences.getInstance2().setFirstRequestPermission(true);
                    continueLaunch();
                }

                @Override
                public void onDenied() {
                    AppPreferences.getInstance2().setFirstRequestPermission(true);
                    continueLaunch();
                }
            });
        } else {
            continueLaunch();
        }
    }

    private void continueLaunch() {
        // The guide branch runs when the stored flag is still false and this is the default app.
        // The flag is set before the guide shows, so closing the guide calls continueLaunch again,
        // which then takes the else branch.
        boolean isFirst = AppPreferences.getInstance2().isFirstLogin();
        // Marks the app as launched before either branch runs.
        UserSession.setLaunched(true);
        if (!isFirst && AppConfigUtil.isDefaultApp()) {// 应用第一次启动
            // 保存已启动标志
            AppPreferences.getInstance2().setFirstLogin(true);
            if (guideWebView == null) {
                guideWebView = new GuideWebView(this);
            }
            guideWebView.setGuideWebViewCallBack(new GuideWebView.OnCloseGuideListener() {
                @Override
                public void onCloseGuide() {
                    continueLaunch();
                }
            });
            guideWebView.setGuideWebViewShowCallBack(new GuideWebView.OnPageShownListener() {
                @Override
                public void onPageShown() {
                    // The guide is added to the root layout only once its page has shown and only
                    // while the root is empty, so repeated page events do not add it twice.
                    if (splashRoot.getChildCount() == 0) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        splashRoot.addView(guideWebView, layoutParams);
                    }
                }
            });
        } else {
            // Normal start-up order: data service, activity-type request, the inherited
            // onSplashFinished, map SDK and location, signed-data upload, then checkLogin, which
            // leads to the advertisement and the home screen.
            startDataService();
            loadStartupData();
            super.onSplashFinished();
            initThirdPartySdk();
            // A second location helper, from the stat package, is started with the application
            // context.
            com.obdera.accmobile.app.stat.LocationHelper addressLocator = new com.obdera.accmobile.app.stat.LocationHelper();
            addressLocator.startLocation(getApplicationContext());
            verifyAndRecordLaunch();
            checkLogin();
        }
    }

    private void verifyAndRecordLaunch() {
        if (!needsSetup) {
            return;
        }
        RequestBuilder builder = RequestBuilder.getInstance();
        String url = builder.getUrl(RequestType.PRIVATE_KEY);
        String platformSource = "";
        // The cache key is the MD5 of the PRIVATE_KEY URL joined with an empty platform source.
        String signedDataNull = hashConcat(url, platformSource);
        // The key is submitted and a token requested only when UrlCache reports the entry as
        // expired; UrlCache was loaded earlier in recordLaunch.
        if (UrlCache.isExpired(0, signedDataNull)) {
            submitSignedData(signedDataNull);
            TokenRequester.requestToken(this, "1");
        }
    }

    public String hashConcat(String url, String platformSource) {
        // Joins the two strings and returns the MD5 hex digest of the UTF-8 bytes.
        return Md5Util.md5Utf8Hex(url + platformSource);
    }

    @Override
    protected void goToNextScreen() {
        // Entry point called by the base splash; once the user has agreed, the consent dialog is
        // skipped on every later launch.
        boolean agreePrivacy = AppPreferences.getInstance2().isAgreePrivacyPrivileges();
        if (agreePrivacy) {
            continueLaunch();
        } else {
            // Fills the service-agreement and privacy-policy placeholders with links from the
            // asset config; the policy link gets the app-name parameter appended.
            String displayPrivacyMsg = getString(R.string.show_privacy_msg).
                    replace("@ACC_SERVICE@", AssetConfig.getInstance().getProperties().getProperty("ACC_SERVICE")).
                    replace("@PRIVACY_POLICY@", AppConfigUtil.
                            appendAppNameParam(SplashActivity.this,
                                    AssetConfig.getInstance().getProperties().
                                            getProperty("PRIVACY_POLICY")));
            Logger.info("launchCompleteDoNext", displayPrivacyMsg);
            PermissionDialogs.showPrivacyPolicy(SplashActivity.this,
                    "",
                    getString(R.string.guide_privacy_content, getString(R.string.app_name)),
                    displayPrivacyMsg,
                    new PermissionDialogs.DialogActionListener() {

                        @Override
                        public void onConfirm() {
                            // Consent is stored before the main process is initialised, then the
                            // launch continues with the permission step.
                            AppPreferences.getInstance2().setAgreePrivacyPrivileges(true);
                            if (ModelApplication.getInstance() != null) {
                                ((ModelApplication) ModelApplication.getInstance()).initMainProcess();
                            }
                            checkPermissionsThenGuide();
                        }

                        @Override
                        public void onCancel() {
                            // Declining does not exit right away; the tourist dialog offers a
                            // second chance to agree.
                            showTouristPrivacy();
                        }
                    },
                    new LinkClickListener() {
                        @Override
                        public void onLinkClick(String url) {
                            if (!TextUtils.isEmpty(url)) {
                                PrivacyPolicyWebViewActivity.start(SplashActivity.this, url);
                            }
                        }
                    });
        }
    }

    @Override
    protected void initViews() {
        // The root layout later hosts the first-run guide web view.
        splashRoot = (RelativeLayout) findViewById(R.id.rl_splash_root_layout);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads UrlCache after the base data setup, so verifyAndRecordLaunch can query it later.
        recordLaunch();
    }

    public void recordLaunch() {
        try {
            // A failure to load the cache is only logged.
            UrlCache.init(activityContext);
            UrlCache.load();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void loadStartupData() {
        if (!needsSetup) {
            return;
        }
        RequestType activityType = RequestType.GET_ACTIVITY_TYPE;
        new ActivityTypeRequest<>(activityType, new BuildCallback() {
            @Override
            public void buildDataCallBack(BuildResult buildResult) {
                // A failed request or a result without data returns before setLauncherIcon,
                // leaving the icons unchanged.
                if (!buildResult.getSuccess() || buildResult.getData() == null) return;
                List<ActivityTypeBean> activityTypeBeanList = buildResult.getData();
                int activityTypeNum = 0;
                ActivityTypeBean activityTypetion;
                // Only the first bean is read, and only when its code is 1; anything else keeps
                // activityTypeNum at 0, which re-enables the default icon.
                if (activityTypeBeanList != null && activityTypeBeanList.size() > 0
                        && (activityTypetion = activityTypeBeanList.get(0)) != null
                        && activityTypetion.getCode() == 1) {
                    activityTypetion.getActivityType();
                    String activityName = activityTypetion.getActivityName();
                    try {
                        // "shuangdan2018" selects icon type 3; a second name check selects type 4.
                        if (!activityName.equals("") && !activityName.equals("") && activityName.equals("shuangdan2018")) {
                            activityTypeNum = 3;
                        } else if (!activityName.equals("") && !activityName.equals("") && activityName.equals("")) {
                            activityTypeNum = 4;
                        }
                    } catch (Exception ex) {

                    }
                } else {//取消活动标识
                    LogUtil.debug(">>>>>>>>>>>默认activityType=0");
                }
                // Every successful response re-applies the icon choice, so an ended activity
                // switches back to the default alias.
                setLauncherIcon(activityTypeNum);
            }
        }).start();
    }

    //请求广告页
    public void requestAdvertise() {
        if (!needsSetup) {
            // When no setup is needed, the launch navigates directly to the next screen.
            navigateNext();
        }
        String appkey = PhoneUtil.getAppKey(ModelApplication.getAppContext());
        String version = PhoneUtil.getVersionName(ModelApplication.getAppContext());
        String time = DateUtil.format(new Date());
        if (StringUtil2.isEmpty(splashMode)) {
            Logger.warn("SplashActivity", "platformSource为空，广告页无法获取，请在SplashActivity中重写setPlatformSource()方法，传入平台ID");
        }
        // The signature is the MD5 of appkey, platform source, version and the formatted current
        // time, concatenated in that order; the server receives the same values as parameters.
        String pkey = Md5Util.md5Utf8Hex(appkey + splashMode + version + time + "");
        Map<String, String> params = new HashMap<>();
        params.put("pkey", pkey);
        params.put("platformSource", splashMode);
        params.put("version", version);
        params.put("time", time);
        params.put("siteID", SourceIdResolver.getSourceId());
        params.put("appkey", appkey);
        String advertiseUrl = "https://manage.mobile.edu-app.example/analysisApi/getAdvertisePage.shtm";
        // Appends the parameter map to the base URL as query parameters.
        advertiseUrl = StringUtil2.appendParams(advertiseUrl, params);
        StringRequest sendS = new StringRequest(advertiseUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.debug("SplashActivity", "请求广告页成功");
                // A response that arrives after the activity is gone is dropped.
                if (EbookUtils.isActivityDestroyed(activityContext)) {
                    return;
                }
                if (messageHandler != null) {
                    // Cancels the 3-second timeout before the response is handled.
                    messageHandler.removeMessages(10);
                }
                handleAdvertiseResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("SplashActivity", "");
                if (EbookUtils.isActivityDestroyed(activityContext)) {
                    return;
                }
                if (messageHandler != null) {
                    // A network error also cancels the timeout and skips the advertisement.
                    messageHandler.removeMessages(10);
                }
                navigateNext();
            }
        });
        Logger.debug("SplashActivity", "请求广告页开始");
        BaseApplication.getInstance().addToRequestQueue(sendS);
        // Timeout: if no listener removes message 10 within 3000 ms, messageCallback's default
        // branch calls navigateNext.
        messageHandler.sendEmptyMessageDelayed(10, 3000);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.phone_splash_layout);
    }


    @Override
    protected void handleJumpIntent() {
        super.handleJumpIntent();
        if (getIntent() != null) {
            // Reads the push payload from the launch intent; it is acted on only if marked read or
            // if the launch came from a notification.
            PushMessage pushMessage = PushHelper.parsePushIntent(getIntent());

            if (pushMessage.isRead() || JpushActionHelper.isFromNotification) {
                if ("command_action_confirmorder".equals(pushMessage.getAction())) {
                    if (!StringUtil2.isEmpty(pushMessage.getContent())) {
                        // 订单确认
                        if (!hasMainActivityRunning(MainActivity.class)) {
                            try {
                                JSONObject jsonObject = new JSONObject(pushMessage.getContent());
                                // The order message is the "msg" field of the JSON content;
                                // malformed JSON is logged and skipped.
                                JpushActionHelper.openConfirmOrder(activityContext, jsonObject.optString("msg"), "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jumpToTarget = true;
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(pushMessage.getContent());
                                JpushActionHelper.openConfirmOrder(activityContext, jsonObject.optString("msg"), "startMainActivity");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    }
                } else if ("command_action_shopcart".equals(pushMessage.getAction())) {
                    // The shopping cart follows the same rule: a plain open when MainActivity is
                    // not running, otherwise an open tagged "massageNotifyCenter" and an immediate
                    // finish.
                    if (!hasMainActivityRunning(MainActivity.class)) {
                        JpushActionHelper.openShopCart(activityContext, "");
                    } else {
                        JpushActionHelper.openShopCart(activityContext, "massageNotifyCenter");
                        finish();
                    }
                }

                // Clears the static notification flag, so a later ordinary launch is not treated
                // as coming from a notification.
                JpushActionHelper.isFromNotification = false;
                finishDuplicateTask();
            }
        }
        // The first launch time is recorded only once, when none is stored.
        if (UserSession.getFirstLaunchTime() <= 0) {
            UserSession.setFirstLaunchTime(System.currentTimeMillis());
        }
    }

    /*************************************************** other start *******************************************************/

    @Override
    protected void onSplashFinished2() {
    }


    /**
     * The base class's location-stop hook also stops the listener and helper set up here.
     */
    @Override
    protected void onLocationStop() {
        // BD 定位
        stopLocation();
    }


    @Override
    public TitleBarView getToolbarView() {
        // The splash has no title bar, tab bar or loading view, so these getters return null.
        return null;
    }

    @Override
    public BottomBarView getTabView() {
        return null;
    }

    @Override
    public TitleTextView getLoadingView() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result code 2 runs the consent and launch decision again.
        if (1 == requestCode && 2 == resultCode) {
            goToNextScreen();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("SplashActivity", "onCreate");
        // The handler must exist before handleIntent and the login and advertisement steps post
        // delayed messages to it.
        messageHandler = new SafeHandler(messageCallback);
        // Before API 21, CookieSyncManager has to be created before cookies are used.
        if (Build.VERSION.SDK_INT < 21) {
            // SDK_INT变量保存着当前设备的SDK版本号
            CookieSyncManager.createInstance(this);
        }
        CookieUtils.checkCookies(activityContext);
        // 第三方传过来的标记,保存起来
        handleIntent(getIntent());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Removing every pending message and callback keeps the timeouts from navigating or
            // starting services after the activity is destroyed.
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("SplashActivity", "onNewIntent");
        // A reused instance re-reads the new intent's extras and data, and repeats the relaunch
        // check.
        handleIntent(intent);
    }
}
