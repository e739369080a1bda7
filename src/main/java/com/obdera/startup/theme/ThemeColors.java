/*
 * Supplies color ints for theming: a primary color picked from BaseVolleyApplication.domain and a
 * fixed gray for unselected text.
 */
package com.obdera.startup.theme;

import android.graphics.Color;

import com.obdera.framework.BaseVolleyApplication;

/**
 * 注释：主题色彩管理类
 */
public class ThemeColors {
    /**
     * Set once during class initialization, so domain must hold its value before ThemeColors is
     * first used. Later domain changes are not seen unless this field is reassigned from
     * getThemeColorHex.
     */
    public static int primaryColor = Color.parseColor(getThemeColorHex());

    /** 未选中文字的颜色 */
    public static int defaultTextColor = Color.parseColor("#555555");

    /**
     * 根据不同的应用获取使用的主题色
     */
    public static String getThemeColorHex(){
        // Domains with no branch keep this default; a null domain throws NullPointerException at
        // the first equals call.
        String color = "#0099ff";
        if (BaseVolleyApplication.domain == "@chinaacc.com") {
            //默认颜色
        } else if (BaseVolleyApplication.domain.equals("@chinalawedu.com")) {
            color = "#ff3333";
        } else if (BaseVolleyApplication.domain.equals("@zikao365.com")) {
            color = "#33cccc";
        } else  if (BaseVolleyApplication.domain.equals("@jianshe99.com")) {
            color = "#ff962c";
        } else if (BaseVolleyApplication.domain.equals("@med66.com")) {
            color = "#66cc33";
        } else if (BaseVolleyApplication.domain.equals("@g12e.com")) {
            color = "#58b530";
        } else if (BaseVolleyApplication.domain.equals("@for68.com")) {
            color = "#3399ff";
        }else if (BaseVolleyApplication.domain.equals("@cnedu.cn")) {
            color = "#9966ff";
        }else if (BaseVolleyApplication.domain.equals("@chinatat.com")) {
            color = "#21b5db";
        }
        return color;
    }
}
