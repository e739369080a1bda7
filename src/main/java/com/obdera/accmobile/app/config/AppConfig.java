/*
 * Process-wide build settings kept in static fields. The strings start as "" and the flags as
 * false until AppConfigInitializer fills them.
 */
package com.obdera.accmobile.app.config;

/**
 * 应用的构建配置（产品标识、调试开关），由 AppConfigInitializer 在 attachBaseContext 时填入。
 */
public class AppConfig {

    /** 产品标识，空表示主产品 */
    public static String productTag = "";

    /** 产品名，决定读取的配置文件 */
    public static String appName = "";

    public static String buildTag = "";

    /**
     * debugMode, DEBUG, debug and showDebugEntry are all set from the same debuggable flag, so
     * they always agree after init.
     */
    public static boolean debugMode;

    public static boolean DEBUG;

    public static boolean debug;

    public static boolean showDebugEntry;

    public static boolean skipUpdateCheck;

    public static boolean hotfixEnabled;

    public static boolean hideMid;

    public static boolean ignoreKick;

    /** 登录后才保存学习记录 */
    public static boolean canSaveStudyRecord() {
        return UserSession.isLogin();
    }

    public static String getUserId() {
        // Returns the same uid as UserSession.getUid, which AppPreferences stores.
        return UserSession.getUid();
    }
}
