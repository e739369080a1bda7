// Stand-in for a channel-config reader (com.channel.config.core, no public artifact): reads the value from the app's manifest meta-data.
package com.channel.config.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ConfigReader {
    /** The meta-data value under key as text; null when there is none. */
    public static String readValue(Context context, String key) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (info.metaData == null || !info.metaData.containsKey(key)) {
            return null;
        }
        return String.valueOf(info.metaData.get(key));
    }
}
