/*
 * Switches an activity's status bar to dark text and icons, choosing a method by ROM and Android
 * version. setStatusBarDarkMode tries Flyme's reflective meizuFlags bit first, then MIUI's
 * reflective setExtraFlags, then the standard light-status-bar flag on Android 6.0+ for brands not
 * matching oppo or vivo. The vendor methods report success as a boolean and catch reflection
 * errors, so a missing vendor API yields false instead of an exception.
 */
package com.telnofen.questionlibray.mine.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 类描述：改变状态栏为黑色字体
 */

public class StatusBarUtils {
    /**
     * 设置状态栏黑色字体图标，
     * 适配MIUI、Flyme和android6.0+
     */
    public static void setStatusBarDarkMode(Activity activity) {
        // getRomType is called again for the MIUI test. The vendor methods' return values are
        // ignored, so a false result does not fall through to the standard flag.
        if (RomUtils.getRomType().equals("sys_flyme")) {
            setMeizuDarkMode(activity, true);
        } else if (RomUtils.getRomType().equals("sys_miui")) {
            setMiuiDarkMode(activity, true);
        } else if (supportsDarkStatusBar()) {
            setDarkStatusBarDefault(activity);
        }
    }

    /**
     * 是否支持改变状态栏深色
     *
     * @return
     */
    public static boolean supportsDarkStatusBar() {
        // Brand matching is a case-sensitive substring test on Build.BRAND.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !Build.BRAND.contains("oppo")
                && !Build.BRAND.contains("vivo");
    }

    /**
     * 设置android 6.0+ 状态栏颜色
     *
     * @param activity
     */
    public static void setDarkStatusBarDefault(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setSystemUiVisibility replaces every earlier visibility flag. LAYOUT_FULLSCREEN lets
            // content draw beneath the status bar, and LIGHT_STATUS_BAR switches its icons to
            // dark.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏反色
        }
    }

    /**
     * MIUI
     *
     * @param dark    是否把状态栏字体及图标颜色设置为深色
     *                <p>
     */
    public static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object passed to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // In the dark branch the flag is passed as both arguments; in the other branch 0
                // is passed with the flag.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag); //状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag); //清除黑色字体
                }
                // Errors from the standard flag are swallowed here, so the method still returns
                // true once the MIUI call has succeeded.
                try {
                    // 同时设置系统标志
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (dark) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏反色
                        } else {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                } catch (Exception e) {
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 设置状态栏黑色字体图标，
     * 适配Flyme
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuDarkMode(Activity activity, boolean dark) {
        if (activity != null) {
            try {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Class<WindowManager.LayoutParams> instance = WindowManager.LayoutParams.class;
                Field darkFlag = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = instance.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) works because the flag is a static field, while meizuFlags is read
                // from this window's own attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // Example: a value of 0b100 with a bit of 0b001 gives 0b101 when dark, and
                    // clearing 0b101 gives 0b100.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Writing the attributes back through setAttributes is what applies the changed
                // flags to the window.
                activity.getWindow().setAttributes(lp);
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }

}
