/*
 * Base Application that runs a fixed startup sequence in onCreate: loggers, host key, subclass
 * config, reporting, device setup, activity stack, subclass modules and network monitoring. It
 * then publishes the network configuration to AppContext and starts tracking pages. Subclasses
 * supply keys, callbacks, common parameters and interceptors through the abstract getters, which
 * are read during this sequence, so they must be ready before onCreate finishes. Page tracking
 * writes the class name of each newly created activity into the common-parameter map under
 * "AppPage" and publishes the map to the config again.
 */
package com.obdera.dlnet;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.obdera.app.AppContext;
import com.obdera.app.host.HostName;
import com.obdera.app.callback.JsCallBack;
import com.obdera.app.callback.X5WebViewInterceptor;
import com.obdera.common.ActivityStack;
import com.obdera.framework.core.SdkBootstrap;
import com.obdera.framework.util.device.DeviceInitializer;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.logger.FileLogger;
import com.obdera.logger.LogUtil;
import com.obdera.logger.LogcatLogger;
import com.obdera.framework.util.report.CrashLogger;
import com.obdera.framework.util.report.StatisticsLogger;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 应用信息初始化
 */
public abstract class DLCoreApplication extends MultiDexApplication {
    private static final Object TAG = DLCoreApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.getInstance().init(getApplicationContext());
        // initNetworkClient runs after initConfig and initModules, so subclass setup done there is
        // in place before its getters are read. registerPageTracking runs last, after the config
        // has first been marked ready.
        initLoggers();
        initKeys();
        initConfig();
        initCrashReporter();
        initStatistics();
        initDatabase();
        initModules();
        initMonitor();
        initNetworkClient();
        registerPageTracking();
    }

    private void registerPageTracking() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The page name goes into whatever getCommonParams returns. The subclass must
                // therefore return the same mutable map on every call; a fresh map loses the put,
                // an immutable one throws UnsupportedOperationException, and null turns tracking
                // off.
                if (getCommonParams() == null) return;
                String pageInfo = activity.getClass().getName();
                // For an activity class com.example.MainActivity, AppPage becomes
                // "com.example.MainActivity"; each newly created activity overwrites the previous
                // value.
                getCommonParams().put("AppPage", pageInfo);
                // setConfigReady is called again after every page update, not only at startup.
                AppContext.getConfig().setCommonParams(getCommonParams()).setConfigReady();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    /**
     * This method is protected, so a subclass that overrides it and skips super loses file,
     * logcat, crash and statistics logging.
     */
    protected void initLoggers() {
        LogUtil.addLogger(new FileLogger(getApplicationContext()));
        LogUtil.addLogger(new LogcatLogger());
        LogUtil.addLogger(CrashLogger.create(getApplicationContext()));
        LogUtil.addLogger(StatisticsLogger.create(getApplicationContext()));
    }

    private void initNetworkClient() {
        AppContext.setApplication(this);
        // Mode 1 and the 30-second timeout are fixed here, while the keys, callbacks, common
        // parameters and interceptor list come from the subclass getters. setConfigReady ends the
        // chain.
        AppContext.getConfig()
                .setAppKey(getAppKey())
                .setAppSecret(getAppSecret())
                .setJsCallBack(getNetworkConfig())
                .setCommonParams(getCommonParams())
                .setMode(1)
                .put("INTERCEPTOR", getInterceptors())
                .setTimeOutSeconds(30)
                .setX5WebViewInterceptor(getCacheConfig())
                .setConfigReady();
    }

    private void initKeys() {
        // HostName receives the value returned by getEncryptKey, and this runs before the
        // subclass's initConfig.
        HostName.setHostName(getEncryptKey());
    }

    protected void initCrashReporter() {
        SdkBootstrap.getInstance().init(this);
    }

    protected void initStatistics() {
        DeviceInitializer.init(this);
    }

    protected void initDatabase() {
        // getInstance is called only to create the singleton early; its return value is not kept.
        ActivityStack.getInstance();
    }

    protected void initMonitor() {
        NetworkUtil.init(this);
    }

    protected abstract void initConfig();

    public abstract String getAppKey();

    public abstract String getAppSecret();

    public abstract String getEncryptKey();

    public abstract JsCallBack getNetworkConfig();

    public abstract X5WebViewInterceptor getCacheConfig();

    /**
     * The returned map is both handed to the config and updated for each created activity, so it
     * must stay the same mutable object.
     */
    public abstract Map<String, String> getCommonParams();

    /**
     * The returned list is stored in the config under the key "INTERCEPTOR".
     */
    protected abstract ArrayList<Interceptor> getInterceptors();

    protected abstract void initModules();
}
