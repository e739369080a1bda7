/*
 * Reads the default display's pixel metrics through WindowManager. One method returns the width;
 * the other turns it into a height at the 1280x720 proportion. Both log their values under the tag
 * "width".
 */
package com.obdera.accmobile.musicplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 按1280x720的比例计算与屏幕宽度对应的高度
     */
    public static  int getWidthByRatio(Activity activity){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        // Example: a width of 1080 gives a ratio of 0.84375 and a height of 607.5, which the int
        // cast truncates to 607.
        double ratio = (double)width/1280;
        Log.d("width", String.valueOf(width));
        return (int) (ratio*720.0);
    }

    /**
     * 获取屏幕宽度
     */
    public static  int getScreenWidth(Activity activity){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        // The height is read only for the log; the method returns the width.
        int height = metric.heightPixels;  // 屏幕高度（像素）
        Log.d("width", String.valueOf(width));
        Log.d("width", String.valueOf(height));
        return width;
    }
}
