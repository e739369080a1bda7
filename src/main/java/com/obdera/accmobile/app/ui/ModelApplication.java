/*
 * Sets up the app process at startup. attachBaseContext loads AppConfig first, and initDomain then
 * picks a properties file from AppConfig.appName and reads the domain from it. onCreate registers
 * this object on the event bus and runs initMainProcess only once the user has agreed to the
 * privacy terms. The process name comes from /proc/<pid>/cmdline: the main process and the
 * remoteAudio process both get network, Rx and player setup, and the remaining services start only
 * in the main process. Event-bus subscribers open banner targets, the login page and the rewards
 * dialog, and the Piwik tracker and WatchDog are created lazily on first request.
 */
package com.obdera.accmobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.bumptech.glide.request.target.ViewTarget;
import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.PageTracker;
import com.obdera.accmobile.app.config.AppConfig;
import com.obdera.accmobile.app.config.AppConfigInitializer;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.service.AppService;
import com.obdera.accmobile.app.stat.AppConfigUtil;
import com.obdera.accmobile.app.stat.JsBridge;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.app.stat.PropertiesNameUtil;
import com.obdera.accmobile.app.stat.UpdateConfig;
import com.obdera.accmobile.app.stat.WebActionHandler;
import com.obdera.accmobile.app.stat.WebViewHolder;
import com.obdera.accmobile.ebook.date.SettingsBase;
import com.obdera.accmobile.hlsplayer.player.PlayerLauncher;
import com.obdera.accmobile.home.activities.PubH5DetailAcitivty;
import com.obdera.accmobile.jpush.JpushActionHelper;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.accmobile.personal.activity.RewardsDialog;
import com.obdera.accmobile.personal.bean.RewardsEvent;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.dlbizplayer.util.PlayerConfig;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlnet.RetryInterceptor;
import com.obdera.framework.FramePreferences;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtils;
import com.obdera.jpush.model.PushPreferences;
import com.obdera.push.click.NotificationRouter;
import com.obdera.app.AppContext;
import com.obdera.app.host.HostName;
import com.obdera.startup.upload.WatchDog;
import com.obdera.web.WebInitializer;
import com.obdera.web.log.PageRouter;
import com.obdera.web.core.WebEnvironment;
import com.obdera.web.log.WebLogger;
import com.telnofen.questionlibray.base.QuestionLibApp;
import com.telnofen.questionlibray.phone.entity.BannerBean;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.WeakHashMap;

import okhttp3.Interceptor;

import org.piwik.sdk.Piwik;
import org.piwik.sdk.Tracker;
import org.piwik.sdk.TrackerConfig;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 功能：应用入口
 *
 */
public class ModelApplication extends BaseApplication {
    /**
     * Created lazily by getStartupManager; releaseStartupManager stops it and clears the field, so
     * the next get builds a new one.
     */
    private WatchDog startupManager;
    /**
     * Built on first call to the synchronized getPiwikTracker and reused afterwards.
     */
    private Tracker piwikTracker;
    private String piwikUrl = "http://data.analytics.example/piwik.php";
    private String appKey = "zhkjwx";
    private String packageName;
    /**
     * Shared common request parameters: AppContext's config receives this map in initNetworkAndRx,
     * and each created activity adds its "AppPage" entry and re-publishes it.
     */
    private WeakHashMap<String, String> trackingParams = new WeakHashMap<>();
    /**
     * Only meaningful after initProcessInfo has run; isMainProcess triggers that on first use,
     * when packageName is still empty.
     */
    private boolean mainProcessFlag;
    public static List<LivenessTypeEnum> livenessTypes = new ArrayList<>();
    public static boolean debugFlag = false;
    private WebViewHolder webEnvHelper;
    private JsBridge webClientHelper;


    /**
     * A null process name (cmdline unreadable) counts as the main process; e.g.
     * "com.obdera.accmobile:remoteAudio" differs from the package name, so that process gets
     * false.
     */
    private void initProcessInfo() {
        packageName = getApplicationContext().getPackageName();
        String processName = getProcessName(android.os.Process.myPid());
        mainProcessFlag = (processName == null || processName.equals(packageName))?true:false;
        Logger.info("BaseApplication", "packageName:" + packageName + "  processName:" + processName + "  mainProcess:" + mainProcessFlag);

    }

    /**
     * 初始化X5内核及Web组件
     */
    private void initX5() {
        // A failure in X5 setup is caught and logged, so the page router and web helpers below
        // still get registered.
        try {
            WebInitializer.initX5(this.getApplicationContext(), new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean arg0) {
                    // x5内核初始化完成的回调
                    Logger.info("X5init", " onViewInitFinished:" + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                    Logger.info("X5init", "X5 init finish");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("X5", e.toString());
        }

        // The two helpers created here back getWebClientHelper and getWebEnvHelper, which return
        // null until initX5 has run, that is, in the main process after privacy consent.
        PageRouter.register(new WebActionHandler());
        webClientHelper = new JsBridge();
        WebLogger.setLogger(webClientHelper);
        webEnvHelper = new WebViewHolder();
        WebEnvironment.setHelper(webEnvHelper);
    }

    private void initNetworkAndRx() {
        // Entries go into the map before setCommonParams below, so the config receives app key,
        // flag, version and platform source together.
        trackingParams.put("appkey", PhoneUtil.getAppKey(appContext));
        trackingParams.put("appFlag", "1");
        trackingParams.put("version", PhoneUtil.getVersionName(appContext));
        trackingParams.put("platformSource", "1");
        AppContext.setApplication(this);
        AppContext.getConfig()
          .setAppName("zhkjwx1")
          .setAppFlag("1")
          .setCommonParams(trackingParams)
          .setMode(1)
          .put("INTERCEPTOR", getInterceptors())
          .setTimeOutSeconds(30)
          .setConfigReady();
        // The app key is set on the config after the builder chain has already called
        // setConfigReady.
        AppContext.getConfig().setAppKey(appKey);

        // With this handler set, RxJava sends errors that have no subscriber to receive them here,
        // where only the message is logged, instead of to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable error) throws Exception {
                Logger.error("RxJava catch global exception", error.getMessage());
            }
        });
    }

    private void initDlBizPlayer() {
        PlayerLog.initLog();
        // Remote player logging is on only outside debug mode; local and console logging are on in
        // debug mode or when PlayerLog already reports logging enabled.
        PlayerLog.remoteLogEnabled = !AppConfig.debugMode;
        PlayerLog.setLogEnabled(AppConfig.debugMode || PlayerLog.isLogEnabled());
        PlayerLog.setConsoleLog(AppConfig.debugMode || PlayerLog.isLogEnabled());
        PlayerConfig.getInstance().setDebugMode(AppConfig.debugMode);
    }




    /**
     * The order matters: network config comes before any service that makes requests, and
     * AppService starts last, after the push, analytics, web kernel and module setup.
     */
    public void initMainProcess() {
        String processName = getProcessName(android.os.Process.myPid());
        // The remoteAudio process also needs the network, Rx and player setup, but it returns at
        // the next check and skips everything main-only.
        if (("com.obdera.accmobile:remoteAudio".equals(processName)) || isMainProcess()) {
            initNetworkAndRx();
            initDlBizPlayer();
        }
        if (!isMainProcess()) {
            return;
        }
        Log.d("mainInit", "mainInit");
        initJPush();
        initUmeng();
        boolean debug = AppConfig.debugMode;
        // Umeng catches uncaught exceptions only outside debug mode.
        com.umeng.analytics.MobclickAgent.setCatchUncaughtExceptions(!debug);
        // Logging is on in debug mode or when the preferences mark the app debuggable.
        Logger.enabled = debug || AppPreferences.getInstance2().isDebuggable();
        registerLifecycleCallbacks();
        // Goes through the lazy getter, so a WatchDog already created elsewhere is reused rather
        // than replaced.
        startupManager = getStartupManager();
        startupManager.setSignKey(AppPreferences.getInstance2().getPreferencePrivateKey());
        ViewTarget.setTagId(R.id.glide_tag);
        com.a.a.a.a_2.a(getBaseContext());
        initX5();
        QuestionLibApp.init(this);
        com.bokecc.livemodule.LiveModule.init(getInstance(), Logger.enabled);

        startService(new Intent(this, AppService.class));
    }

    /**
     * Reads /proc only once: after the first call, packageName is set and the cached flag is
     * returned.
     */
    private boolean isMainProcess() {
        if(TextUtils.isEmpty(packageName)) initProcessInfo();
        return mainProcessFlag;
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(PageTracker.getInstance());
        registerActivityLifecycleCallbacks(createActivityLifecycleCallbacks());
    }

    /**
     * Of these callbacks only onActivityCreated acts; the others are empty.
     */
    private ActivityLifecycleCallbacks createActivityLifecycleCallbacks() {
        return new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                String activityName = activity.getClass().getName();
                // Each newly created activity's class name becomes the "AppPage" common parameter,
                // and the config is marked ready again so later requests carry it.
                trackingParams.put("AppPage", activityName);
                AppContext.getConfig().setCommonParams(trackingParams).setConfigReady();
            }
        };
    }
    public boolean isLargeScreen(Context context) {
        // Masks the size bits out of screenLayout: LARGE (3) and XLARGE (4) give true, NORMAL (2)
        // and SMALL (1) give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //APP配置
        Logger.info("BaseApplication", "attachBaseContext");
        // Runs before onCreate, so AppConfig (debugMode, appName) is filled before initDomain and
        // initMainProcess read it.
        AppConfigInitializer.init(base);
        Logger.info("BaseApplication", "attachBaseContext appName: " + AppConfig.appName );

    }

    static public String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name padded with NUL characters; String.trim removes them,
            // since it strips every character at or below U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/"
                    + "cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached only when reading failed; callers such as initProcessInfo then treat the process
        // as main. The finally block has already closed the reader.
        return null;
    }
    @Override
    protected void onPreInit() {

    }

    @Override
    protected void initDomain() {
        // Falls back to a default app name when attachBaseContext left it empty, so a properties
        // file name can still be derived.
        if(TextUtils.isEmpty(AppConfig.appName)){
            AppConfig.appName = "zhkjwx1";
        }
        String propertyFile = PropertiesNameUtil.getPropertiesFileName(AppConfig.appName);
        AssetConfig.getInstance().init(appContext, propertyFile);
        Properties properties = AssetConfig.getInstance().getProperties();
        if (properties == null) {
            Logger.info("BaseApplication", "initDomain dlconfig property init failed:");
        } else {
            Logger.info("BaseApplication", "initDomain downloadpath :" + properties.getProperty("downloadpath"));
        }

        com.obdera.framework.util.AssetConfig.getInstance().init(appContext,propertyFile);
        Logger.info("BaseApplication", "initDomain propertyFile:" + propertyFile);

        if (AssetConfig.getInstance().getProperties() == null) {
            Logger.info("BaseApplication", "initDomain property init failed:");
        }
        // The properties file is loaded into AssetConfig; the domain comes from it.
        domain = AssetConfig.getInstance().getProperty2("domain");
        // The final appName also depends on screen size: isLargeScreen decides how its ending
        // digit is adjusted.
        appName = AppConfigUtil.adjustEndingDigit(isLargeScreen(this),AppConfig.appName);
        FramePreferences.getInstance().setAppFlag("1");
        HostName.setHostName("chinaacc");
        FramePreferences.getInstance().setAppFlag("1");
        Logger.info("BaseApplication", "initDomain domain:" + domain + "  appName:" + appName + " hostName: " + HostName.getHostName());
    }

    @Override
    protected void onPostInit() {

    }

    @Override
    protected void initModules() {

    }

    @Override
    protected void initSettings() {
        super.initSettings();
        SettingsBase.init(getApplicationContext());
    }

    @Override
    public Resources getResources() {
        // Each call overwrites the configuration with defaults (fontScale 1.0, for example), so
        // resources looked up through here ignore the user's system font-size setting.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;

    }

    protected void initJPush() {
        // Repeats the caller's main-process check, so the method does nothing if called from
        // another process.
        if (!isMainProcess()) return;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(appContext);
        PushPreferences.init(appContext);
        NotificationRouter.setHandler(new JpushActionHelper());
        PushPreferences.getInstance().setVersion("2.0");

    }

    protected void initUmeng() {
        if(!isMainProcess()) return;
        com.umeng.commonsdk.UMConfigure.setLogEnabled(AppConfig.debugMode);
        // The library device ID is passed as the channel argument of UMConfigure.init, with the
        // Umeng app key from PhoneUtil.
        String deviceId = PhoneUtil.getLibraryDeviceId(this);
        String agConfigValue = PhoneUtil.getUmengAppKey(this);
        Logger.debug(com.umeng.commonsdk.UMConfigure.class.getSimpleName(), "initUmeng channel: " + deviceId + ",unionidValue: " + PhoneUtil.getUnionIdValue(this) + ",isIgonreUpdate: " + UpdateConfig.isUpdateIgnored(this) + ",ZhugeAppKey: " + PhoneUtil.getZhugeAppKey(this));
        com.umeng.commonsdk.UMConfigure.init(this, agConfigValue, deviceId, 1, (String) null);
    }

    public WatchDog getStartupManager() {
        // Not synchronized: the field is created on first call and returned thereafter.
        if (startupManager == null) startupManager = new WatchDog();
        return startupManager;
    }

    public void releaseStartupManager() {
        // Safe to call repeatedly: the watcher is stopped once and the field cleared.
        if (startupManager != null) {
            startupManager.stopWatching();
            startupManager = null;
        }
    }


    /**
     * 获取统计组件
     *
     * @return org.piwik.sdk 中Tracker
     */
    public synchronized Tracker getPiwikTracker() {
        // Builds the tracker once under the lock. The site ID is 1 unless a source ID is
        // configured, so "12" gives site 12; a non-numeric source ID makes Integer.parseInt throw
        // and leaves the tracker null.
        if (piwikTracker == null) {
            String sourceId = SourceIdResolver.getSourceId();
            // 未配置来源ID时使用站点1
            int siteId = 1;
            if (!StringUtils.isEmpty(sourceId)) {
                siteId = Integer.parseInt(sourceId);
            }
            TrackerConfig config = new TrackerConfig(piwikUrl, siteId, "Piwik Tracker");
            piwikTracker = Piwik.getInstance(this).newTracker(config);
        }
        return piwikTracker;
    }

    /**
     * Opens the target for a question-library banner. Flag "1" opens the link in the H5 page; flag
     * "2" starts course playback; other values, null included, are ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_BUS_FROM_QUESTION_LIB_BANNER")
    //接收事件的方法需要添加 @Subscriber 注解, 如果不加注解,将无法接收到事件.
    public void login(BannerBean.PictureListBean pictureListBean) {
        String typeFlag = pictureListBean.getTypeFlag();
        if (typeFlag == null) {
            return;
        }
        switch (typeFlag) {
            case "1":
                //跳转到公共H5
                Intent intent = new Intent(this, PubH5DetailAcitivty.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // Application context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", pictureListBean.getLinkurl());
                startActivity(intent);
                break;
            // Only the course, courseware and subject IDs come from the banner; the other string
            // arguments are passed empty.
            case "2":
                //跳转到course播放界面
                PlayerLauncher.startCourseWareAutoResume(this, pictureListBean.getCourseID(), pictureListBean.getCwareID(),
                        "", "", "", "", "", pictureListBean.getEduSubjectID(), "", "", "", "", false);
                break;
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENT_BUS_TAG_LOGIN")
    public void login(String event) {
        // Only the exact string "login" reacts; the login page opens over whichever activity
        // PageTracker currently records.
        if ("login".equals(event)) {
            LoginHelper.openLoginPageWithCode(PageTracker.currentActivity,
                    66697);
        }
    }


    /**
     * Handed to AppContext under the "INTERCEPTOR" key; the list holds only the retry interceptor.
     */
    protected ArrayList<Interceptor> getInterceptors() {
        ArrayList<Interceptor> interceptors = new ArrayList<>();
        interceptors.add(RetryInterceptor.getInstance());
        return interceptors;
    }
    public WebViewHolder getWebEnvHelper() {
        return webEnvHelper;
    }

    public JsBridge getWebClientHelper() {
        return webClientHelper;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the consent check, so the subscribers work even when no other
        // initialisation has run.
        EventBus.getDefault().register(this);

        // Without privacy consent, none of the push, analytics, web or network setup in
        // initMainProcess runs here.
        if(AppPreferences.getInstance2().isAgreePrivacyPrivileges()){
            initMainProcess();
        }
    }
    @Subscriber(tag = "rewards_dialog")
    public void onEventMainThread(RewardsEvent rewardsEvent){
        if(rewardsEvent!=null){
            LogUtil.info(">>>>RewardsEvent");
            Logger.error("BaseApplication","=程序是否在前台==>"+PageTracker.isInForeground());
            // The dialog opens only while PageTracker reports the app in the foreground; otherwise
            // the event is logged and dropped.
            if(PageTracker.isInForeground()){
                RewardsDialog.start(getApplicationContext(),rewardsEvent.getType(),rewardsEvent.getGoldValue(),rewardsEvent.getExperValue(),0);
            }
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Balances the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
