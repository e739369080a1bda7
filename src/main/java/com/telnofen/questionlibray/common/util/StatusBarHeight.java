/*
 * Looks up the platform's status_bar_height dimension by name and converts it to pixels, returning
 * 0 when the resource is absent.
 */
package com.telnofen.questionlibray.common.util;

import android.content.Context;

/**
 * 状态栏高度
 */
public class StatusBarHeight {

    /** 系统给出的状态栏高度（像素），取不到时为 0 */
    public static int get(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
