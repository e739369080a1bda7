/*
 * Sorts the device's system into one of three fixed strings, using Build fields.
 */
package com.telnofen.questionlibray.mine.util;

import android.os.Build;

/**
 * 手机系统（ROM）类型，用于设置状态栏字色
 */
public class RomUtils {

    /** "sys_flyme"、"sys_miui" 或 "sys_other" */
    public static String getRomType() {
        // The Flyme check runs first, so a Xiaomi device whose display string contains "flyme"
        // returns "sys_flyme".
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return "sys_flyme";
        }
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "sys_miui";
        }
        return "sys_other";
    }
}
