/*
 * Fills AppConfig once at startup. The four debug flags come from the manifest's debuggable bit.
 * The product, name and build strings, and the four feature booleans, come from application
 * meta-data when it can be read.
 */
package com.obdera.accmobile.app.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Fills AppConfig from the manifest: the debuggable flag, and the application meta-data
 * PRODUCT_TAG, APP_NAME, BUILD_TAG, HOTFIX_ENABLED, HIDE_MID, IGNORE_KICK, SKIP_UPDATE_CHECK.
 */
public class AppConfigInitializer {

    public static void init(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The debug flags are set before the meta-data lookup, so they hold even when that lookup
        // fails.
        boolean debuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppConfig.debugMode = debuggable;
        AppConfig.DEBUG = debuggable;
        AppConfig.debug = debuggable;
        AppConfig.showDebugEntry = debuggable;
        Bundle meta = null;
        try {
            meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup throws or there is no meta-data, the method returns here. The
        // string fields keep their previous values, and the feature booleans are left untouched.
        if (meta == null) {
            return;
        }
        // The current value is the default for strings, so a missing key leaves the earlier value
        // in place rather than clearing it.
        AppConfig.productTag = meta.getString("PRODUCT_TAG", AppConfig.productTag);
        AppConfig.appName = meta.getString("APP_NAME", AppConfig.appName);
        AppConfig.buildTag = meta.getString("BUILD_TAG", AppConfig.buildTag);
        // Booleans default to false, so a missing key switches the feature off, whatever the field
        // held before.
        AppConfig.hotfixEnabled = meta.getBoolean("HOTFIX_ENABLED", false);
        AppConfig.hideMid = meta.getBoolean("HIDE_MID", false);
        AppConfig.ignoreKick = meta.getBoolean("IGNORE_KICK", false);
        AppConfig.skipUpdateCheck = meta.getBoolean("SKIP_UPDATE_CHECK", false);
    }
}
