/*
 * Both methods read the display metrics of the given context's resources, so the values follow
 * that context's current configuration.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;

/** Screen size in pixels, from the context's display metrics. */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
