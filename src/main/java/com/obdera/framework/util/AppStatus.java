/*
 * Holds screen metrics and helpers in static fields. init must run before the scale values, dp2px
 * and px2dp are used, since until then they are zero; it also logs the values through Logger when
 * DEBUG is set. The remaining methods reach resources through the application context read from
 * BaseVolleyApplication, enlarge touch areas, or check the current thread.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;

/**
 * APP状态
 */
public abstract class AppStatus {

    //屏幕高度
    /** Start value for a search of the smallest of several sizes. */
    public static final int DEFAULT_MIN = Integer.MAX_VALUE;
    public static int screenHeight = 0;
    //屏幕宽度
    public static int screenWidth = 0;

    //几个缩放参数
    public static float density;
    public static float scaleX;
    public static float scaleY;
    public static float baseScale;//以480*800为底的缩放
    public static float baseDensity = 1.5f;//480*800 底图的屏幕密度 (hdpi)
    public static int densityDpi;//像素密度

    public static boolean isTablet;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Width and height are swapped when needed so width is always the shorter side, giving the
        // same values in either orientation.
        if (screenWidth > screenHeight) {
            // 横竖屏反向调整宽高值
            int temp = screenWidth;
            screenWidth = screenHeight;// 让宽始终小于高
            screenHeight = temp;
        }

        density = context.getResources().getDisplayMetrics().density;
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        //判断屏幕尺寸大小
        double px = Math.sqrt(screenWidth * screenWidth + screenHeight * screenHeight);
        double dpi = density * 160;

        // Diagonal in pixels over density × 160 approximates the size in inches; for 1080×1920 at
        // density 3 the diagonal is about 2203 px, and 2203 / 480 ≈ 4.6, so the device is not a
        // tablet.
        if (px / dpi > 6) {
            //大于6寸定为平板
            isTablet = true;
        } else {
            //否则为手机
            isTablet = false;
        }
        // Tablets scale against a 768×1024 base and phones against 480×800, so 1080×1920 gives
        // scaleX 2.25 and scaleY 2.4, while baseScale is always width / 480.
        if (isTablet) {
            scaleX = screenWidth / 768.0f;
            scaleY = screenHeight / 1024.0f;

        } else {

            scaleX = screenWidth / 480.0f;
            scaleY = screenHeight / 800.0f;
        }
        baseScale = screenWidth / 480.0f;//以480*800为底的缩放

        logInfo();


    }

    public static String TAG = "UiUtil";
    public static boolean DEBUG = true;

    public static void logInfo() {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("screen_width=").append(screenWidth);
            sb.append(",screen_height=").append(screenHeight);
            sb.append(",density=").append(density);
            sb.append(",density_dpi=").append(densityDpi);
            sb.append(",scale_x=").append(scaleX);
            sb.append(",scale_y=").append(scaleY);
            sb.append("]");
            Logger.info(TAG, sb.toString());
        }
    }

    /**
     * 扩大View的点击区域
     *
     * @param view
     * @param top
     * @param bottom
     * @param left
     * @param right
     */

    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                // Runs later from the parent's message queue rather than at call time. The parent
                // holds a single TouchDelegate, so expanding another child of the same parent
                // replaces this one.
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                TouchDelegate delegate = new TouchDelegate(bounds, view);
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(delegate);
                }
            }
        });
    }

    /**
     * 根据手机分辨率dp转像素:Density-Independent Pixel)
     *
     * @param val
     * @return
     */
    public static int dp2px(int val) {
        // Adding 0.5 before truncating rounds to nearest: 7 dp at density 1.5 gives 10.5 + 0.5 =
        // 11.0, so 11; before init density is 0 and the result is 0.
        float scale = density;
        return (int) (((float) val) * scale + 0.5f);
    }

    /**
     * 根据手机分辨率px转dp:Density-Independent Pixel)
     *
     * @param val
     * @return
     */
    public static int px2dp(int val) {
        float scale = density;
        // Same rounding in the other direction: 11 px at density 1.5 gives 7.33 + 0.5, cast to 7.
        int px = (int) (((float) val) / scale + 0.5f);
        return px;
    }



    /**
     * 应用已启动（应用上下文可用）
     */
    public static boolean isActive() {
        // True once BaseVolleyApplication.appContext is non-null; the resource helpers below throw
        // NullPointerException while it is null.
        return getAppContext() != null;
    }

    public static Context getAppContext() {
        return BaseVolleyApplication.appContext;
    }

    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    public static String getString4(int resId) {
        return getResources2().getString(resId);
    }

    public static Drawable getDrawable2(int resId) {

        return getResources2().getDrawable(resId);
    }

    public static boolean isMainThread() {
        Looper looper = Looper.myLooper();
        // Threads without a looper get null here and count as not main.
        if (looper != null && looper == Looper.getMainLooper()) {
            return true;
        } else {
            return false;
        }
    }
}
