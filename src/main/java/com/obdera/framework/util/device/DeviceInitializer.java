/*
 * Joins the ANDROID_ID secure setting, Build.MODEL and Build.VERSION.RELEASE with semicolons, for
 * example "abc123;ModelX;9". A missing id leaves the first field empty, so the value always has
 * three fields.
 */
package com.obdera.framework.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.obdera.app.AppContext;

/**
 * Puts the device's id, model and system version into the app config under "DEVICE_INFO".
 */
public class DeviceInitializer {

    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppContext.getConfig().put("DEVICE_INFO", (androidId == null ? "" : androidId)
                + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE);
    }
}
