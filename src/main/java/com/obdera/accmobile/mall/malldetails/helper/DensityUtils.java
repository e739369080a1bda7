/*
 * Converts dp to pixels with the display density, and keeps one title bar view in static state for
 * other code to read.
 */
package com.obdera.accmobile.mall.malldetails.helper;

import android.content.Context;

import com.obdera.baseui.activity.views.TitleBarView;

/**
 * 商城详情页尺寸换算
 */
public class DensityUtils {

    /**
     * Static, so one reference serves the whole process; null until setTitleBar runs, and each
     * call replaces the previous view.
     */
    private static TitleBarView titleBar;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 记下详情页的标题栏，播放区按它留出顶部位置
     */
    public static void setTitleBar(TitleBarView titleBarView) {
        titleBar = titleBarView;
    }

    public static TitleBarView getTitleBar() {
        return titleBar;
    }
}
