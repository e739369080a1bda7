/*
 * Mutable settings for an FAQ page: title, subtitle, category and the Activity that shows the
 * page, each with a getter and setter. Unlike the Serializable models, it is not Serializable.
 */
package com.telnofen.questionlibray.faqcontent.model;

import android.app.Activity;

/**
 * 文件描述： 问答页面配置
 *
 */
public class FaqPageConfig {

    // 标题
    private String title;

    // 页面副标题
    private String subtitle;


    /**
     * The category starts as "财税问答" and keeps that value unless setCategory replaces it.
     */
    private String category = "财税问答";

    // 用户所在页面
    private Activity activity;




    /**
     * Holds a direct reference to the Activity for as long as this config is kept.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
