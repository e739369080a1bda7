/*
 * Runs the app's slow startup work on the IntentService worker thread: onHandleIntent calls
 * initApp, which runs a fixed sequence of setup steps one after another. The steps cover the theme
 * skin, network key and server-time requests, external-storage folders, cookie sync, the image
 * loader, data-upload callbacks and analytics preferences, analytics SDKs, chat, crash reporting,
 * push messages, the source id, and download and log settings. The steps share state only through
 * library singletons. For example, initStorage first loads the asset properties into AssetConfig
 * and then reads the folder paths back from it.
 */
package com.obdera.accmobile.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.obdera.accmobile.app.stat.AppLogger;
import com.obdera.accmobile.app.stat.CookieUtils;
import com.obdera.accmobile.app.stat.ZhuGeTracker;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.app.ui.SplashActivity;
import com.obdera.accmobile.ebook.utils.EbookSourceHelper;
import com.obdera.accmobile.message.helper.MessageHelper;
import com.obdera.accmobile.timchat.util.TimChatManager;
import com.obdera.accmobile.widget.skinloader.b.SkinConfig;
import com.obdera.logger.LogcatLogger;
import com.obdera.logger.LogUtil;
import com.obdera.datamanager.UploadManager;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.dldownload.download.down.DownloadManagerFacade;
import com.obdera.dlnet.doorman.PublicKeyFetcher;
import com.obdera.dlnet.doorman.ServerTimeFetcher;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.FileUtil;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StorageUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.Properties;

/**
 * 程序初始化服务的类
 */
public class AppService extends IntentService {

    /**
     * Android builds a service through its public no-argument constructor, so this one exists and
     * passes the worker-thread name "AppService" to the other constructor.
     */
    public AppService() {
        this("AppService");
    }

    public AppService(String name) {
        super(name);
    }

    /**
     * 初始化所有库,主要用来处理跟app相关的几个第三方库的初始化工作
     *
     * @param context
     */
    private void initLibraries(Context context) {
        // 初始化统计SDK
        com.zhuge.analysis.stat.ZhugeSDK.getInstance().b();
        com.zhuge.analysis.stat.ZhugeSDK.getInstance().setUploadURL("https://analytics.example/APIPOOL/", null);
        // Initialises the analytics SDK with the app key and device id read by PhoneUtil, after
        // the upload URL has been set on the same instance.
        com.zhuge.analysis.stat.ZhugeSDK.getInstance().init(context, PhoneUtil.getZhugeAppKey(context), PhoneUtil.getLibraryDeviceId(context));
        ZhuGeTracker.init(context);
        com.telnofen.questionlibray.common.util.ZhuGeTracker.initialize(context);
        ZhuGeTracker.init(context);
    }

    /**
     * 创建文件夹
     *
     * @param root
     * @param key
     */
    private void createDirectory(String root, String key) {
        // For example, root "/sdcard" and key "acc" give "/sdcard/acc". Java string joining turns
        // a null key into the text "null", so a key missing from the properties still produces a
        // path.
        String path = root + File.separator + key;
        // Only a true result from createDir is logged, so a folder that already exists or could
        // not be made gives no message.
        if (FileUtil.createDir(path)) {
            Logger.info("AppService", "成功创建SD卡目录" + key);
        }
    }

    /**
     * 初始化APP里面需要的数据，主要用来做耗时比较长的工作
     */
    private void initApp() {
        // 初始化主题皮肤
        initSkin();
        // 初始化，doorman
        initDoorman();
        // 创建文件夹
        initStorage();
        // 同步Cookie
        CookieUtils.syncCookie();
        // 初始化ImageLoader
        initImageLoader();
        // 初始化数据管理
        initDataManager();
        // 初始化各种库
        initLibraries(this);
        // 腾讯云
        TimChatManager.init(this);
        // bugly初始化
        initCrashReport();
        // 初始化推送
        initMessage();
        // 解析sourceId的值
        SourceIdResolver.sourceId = EbookSourceHelper.resolveSourceId(this);
        // 初始化下载与日志
        initDownloadAndEvents();
    }

    /**
     * 初始化下载和日志
     */
    private void initDownloadAndEvents() {
        DownloadManagerFacade.setServiceClass(SplashActivity.class);
        LogUtil.addLogger(new LogcatLogger());
        // This runs as the last step of initApp, so LogUtil's enabled flag is false once startup
        // finishes, right after the logcat logger is added.
        LogUtil.enabled = false;
    }

    /**
     * 皮肤初始化
     */
    private void initSkin() {
        SkinConfig.getInstance().init(this);
    }

    /**
     * bugly初始化
     */
    private void initCrashReport() {
        // 获取当前包名
        String packageName = getApplicationContext().getPackageName();
        // 获取当前进程名
        String processName = ModelApplication.getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        // Reports are uploaded from this process only when its name equals the package name or
        // cannot be found (null). For example, process "pkg:push" with package "pkg" gives false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * Does nothing when offline. Otherwise it sends three requests in order: public key, server
     * time, then a second public-key request whose subclass only adds a debug log on success.
     */
    private void initDoorman() {
        if (!NetworkUtil.isConnected(this)) {
            return;
        }
        PublicKeyFetcher fetcher = new PublicKeyFetcher();
        fetcher.requestPublicKey();

        ServerTimeFetcher serverTimeFetcher = new ServerTimeFetcher();
        serverTimeFetcher.requestServerTime();
        //doorman新增请求
        Logger.debug("TAG", ">>getPublicKey");
        PublicKeyFetcher tokenFetcher = new PublicKeyFetcher() {
            @Override
            public void onTokenSuccess(String response) {
                // Calling super first keeps the base token handling, and the log line is added
                // after it.
                super.onTokenSuccess(response);
                Logger.debug("TAG", "onTokenSuccess");
            }
        };
        tokenFetcher.requestPublicKey();
    }

    /**
     * 创建文件夹
     */
    private void initStorage() {
        // Any exception from loading the config, creating folders or opening the log is caught and
        // printed, so initApp still goes on to the later steps.
        try {
            // 加载配置文件"@chinaacc.com.properties"
            AssetConfig.getInstance().init(
                    getApplicationContext(), "@chinaacc.com.properties");
            // 判断sdcard是否存在
            if (StorageUtils.isExternalStorageMounted()) {
                String sdcardRoot = Environment.getExternalStorageDirectory()
                        .getAbsolutePath();// sd卡根目录
                // The Properties come from the asset file loaded just above, so AssetConfig.init
                // must run before this read.
                Properties prop = AssetConfig.getInstance().getProperties();
                // 创建项目根目录
                createDirectory(sdcardRoot, prop.getProperty("rootpath"));
                // 创建数据库存放目录
                createDirectory(sdcardRoot, prop.getProperty("dbpath"));
                // 创建文件下载存放目录
                createDirectory(sdcardRoot, prop.getProperty("downloadpath"));
                // 创建图片下载存放目录
                createDirectory(sdcardRoot, prop.getProperty("imagepath"));
                // 创建zip下载存放目录
                createDirectory(sdcardRoot, prop.getProperty("zippath"));
                // 创建imagenomediapath
                createDirectory(sdcardRoot, prop.getProperty("imagenomediapath"));
                // 创建downloadnomediapath
                createDirectory(sdcardRoot,
                        prop.getProperty("downloadnomediapath"));
                // 创建声音视频路径
                createDirectory(sdcardRoot, prop.getProperty("audiopath"));
                // 创建日志路径
                AppLogger.getInstance().open();
            } else {
                // Without mounted external storage, no folders are created and AppLogger is not
                // opened.
                Logger.info("AppService", "没有SD卡!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化图片处理工具
     */
    protected void initImageLoader() {
        com.nostra13.universalimageloader.core.ImageLoader manager = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder builder = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this);
        // Priority 1 equals Java's Thread.MIN_PRIORITY, so image loading threads run at the lowest
        // priority.
        builder.threadPriority(1);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // LIFO runs the most recently queued image task first.
        builder.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
        builder.diskCacheSize(50 * 1024 * 1024); // 50MB
        // 1 * 1024 * 1024 = 1,048,576 bytes of memory cache.
        builder.memoryCacheSize(1 * 1024 * 1024); // 1MB
        // Images kept in memory are limited to a width of 480 and a height of 800.
        builder.memoryCacheExtraOptions(480, 800);
        builder.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache());
        builder.threadPoolSize(3);
        // The configuration takes effect only when it is built and passed to init on the shared
        // loader.
        manager.init(builder.build());
    }

    /**
     * 在此处注册回调，和各个业务相关
     */
    protected void initDataManager() {
        // 注册分数回调
        UploadManager.getInstance().registerDataCallback("qz",
                new ScoreSyncCallback());
        // 注册记录回调
        UploadManager.getInstance().registerRecordCallback(
                "qz",
                new ErrorRecordSyncTask()
        );

        // Analytics settings for the app key, platform source "1" and version name, stored on the
        // AnalysisPrefs singleton.
        AnalysisPrefs.getInstance().setAppkey(PhoneUtil.getAppKey(this));
        AnalysisPrefs.getInstance().setPlatformSource("1");
        AnalysisPrefs.getInstance().setVersion(
                PhoneUtil.getVersionName(this));
    }

    /**
     * 初始化消息推送
     */
    public void initMessage() {
        // Passes the Application rather than this service, because the service is stopped once
        // onHandleIntent returns.
        MessageHelper.init(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("AppService", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("AppService", "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.debug("AppService", "onHandleIntent");
        // IntentService calls this on its worker thread and stops itself after the queued intents
        // are handled, so every start intent runs the whole initApp sequence again.
        initApp();
    }

}
