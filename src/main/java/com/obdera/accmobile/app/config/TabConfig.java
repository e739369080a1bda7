/*
 * Defines the bottom tab sets as three parallel resource-id arrays, where index i of titles, urls
 * and types together describe one tab. That is why the three arrays in a set must keep the same
 * length and order.
 */
package com.obdera.accmobile.app.config;

import com.obdera.accmobile.R;

/**
 * 底部标签：标识（titles，与 intent 的 target 比较）、显示的文字（urls）、图标（types）。
 */
public class TabConfig {

    /** 首页、选课、学习、直播、我的 */
    public static class DefaultTabs {
        /**
         * Five tabs. For example, index 2 pairs main_tab_course with main_tab_course_text and
         * main_tab_course_icon.
         */
        public static final int[] titles = {R.string.main_tab_home, R.string.main_tab_select,
                R.string.main_tab_course, R.string.main_tab_live, R.string.main_tab_my};
        public static final int[] urls = {R.string.main_tab_home_text, R.string.main_tab_select_text,
                R.string.main_tab_course_text, R.string.main_tab_live_text, R.string.main_tab_my_text};
        public static final int[] types = {R.drawable.main_tab_home_icon, R.drawable.main_tab_select_icon,
                R.drawable.main_tab_course_icon, R.drawable.main_tab_live_icon, R.drawable.main_tab_my_icon};
    }

    /** 题库产品：首页、选课、直播、我的 */
    public static class QtkTabs {
        /**
         * The course tab is removed from all three arrays at the same index, leaving four tabs in
         * matching order.
         */
        public static final int[] titles = {R.string.main_tab_home, R.string.main_tab_select,
                R.string.main_tab_live, R.string.main_tab_my};
        public static final int[] urls = {R.string.main_tab_home_text, R.string.main_tab_select_text,
                R.string.main_tab_live_text, R.string.main_tab_my_text};
        public static final int[] types = {R.drawable.main_tab_home_icon, R.drawable.main_tab_select_icon,
                R.drawable.main_tab_live_icon, R.drawable.main_tab_my_icon};
    }

    /** 自考产品：与题库产品相同的四个标签 */
    public static class ZsxtTabs {
        /**
         * These are the very same array objects as QtkTabs, not copies, so changing an element in
         * one set changes it in the other.
         */
        public static final int[] titles = QtkTabs.titles;
        public static final int[] urls = QtkTabs.urls;
        public static final int[] types = QtkTabs.types;
    }
}
