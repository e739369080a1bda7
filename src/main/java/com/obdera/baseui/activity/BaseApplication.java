/*
 * Application base whose initConfig runs a fixed four-step start-up: two abstract hooks wrapped
 * around domain setup and settings. The default initSettings initializes AppStatus with this
 * application, so an override should call super to keep that. The remaining getters expose
 * singleton managers and per-app values: an app key from PhoneUtil, a secret read from stored
 * preferences, and a key taken from the package name.
 */
package com.obdera.baseui.activity;

import com.obdera.framework.ActivityManager2;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.AppStatus;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.app.callback.JsCallBack;
import com.obdera.app.callback.X5WebViewInterceptor;
import com.obdera.startup.core.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用的 Application 基类。DLCoreApplication 在 onCreate 中调用 initConfig，这里依次执行：
 * onPreInit、initDomain（站点、应用名）、initSettings（屏幕参数等）、onPostInit。
 */
public abstract class BaseApplication extends BaseVolleyApplication {

    /** 书城的产品类型；空时书城筛选不显示文件类型（没有哪里设置它） */
    public static String productType = "";

    /** 每个请求都带的公共参数；同一个可变的表，页面跟踪会往里写 "AppPage" */
    private final Map<String, String> commonParams = new HashMap<String, String>();

    @Override
    protected void initConfig() {
        onPreInit();
        initDomain();
        initSettings();
        onPostInit();
    }

    protected abstract void onPreInit();

    /** 设置站点域名 domain 与应用名 appName */
    protected abstract void initDomain();

    protected abstract void onPostInit();

    protected void initSettings() {
        AppStatus.init(this);
    }

    /** 当前会话（启动时记下的 uid 与手机号） */
    public com.obdera.startup.appstate.AppStateStore getSessionManager() {
        return com.obdera.startup.appstate.AppStateStore.getInstance();
    }

    /** 界面栈 */
    public ActivityManager2 getActivityManager() {
        return ActivityManager2.getInstance();
    }

    @Override
    public String getAppKey() {
        return PhoneUtil.getAppKey(this);
    }

    /** 应用私钥，由服务端下发后保存在偏好中 */
    @Override
    public String getAppSecret() {
        AppPreferences preferences = AppPreferences.getInstance();
        // Returns an empty string while the preferences object has no backing prefs, instead of
        // reading the stored key.
        return preferences.prefs == null ? "" : preferences.getPrivateKey();
    }

    /** 机构名：包名中的机构段，如 com.obdera.accmobile 中的 obdera */
    @Override
    public String getEncryptKey() {
        String[] parts = getPackageName().split("\\.");
        // A package name without dots splits into one element, so that single segment is returned;
        // for example "app" gives "app".
        return parts.length > 1 ? parts[1] : parts[0];
    }

    @Override
    public JsCallBack getNetworkConfig() {
        return null;
    }

    @Override
    public X5WebViewInterceptor getCacheConfig() {
        return null;
    }

    @Override
    public Map<String, String> getCommonParams() {
        return commonParams;
    }
}
