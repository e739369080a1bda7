/*
 * Immutable value for one bottom-dialog row. The constructor takes all eight values at once and
 * the class offers only getters, so a row can't be changed after it is built.
 */
package com.obdera.accmobile.home.entity;

import android.graphics.drawable.Drawable;

/**
 * One entry of the bottom dialog: a share target (type, title, icon) or a course to pick (its id,
 * name, WeChat contact and data update date); a menu entry carries its title as courseEduName.
 */
public class BottomDialogItemBean {
    private String type;
    private String title;
    /**
     * The Drawable is kept by reference, not copied, so it is the same object the caller passed
     * in.
     */
    private Drawable icon;
    private String updateDate;
    private int courseEduId;
    private String weixin;
    private String courseEduName;
    private String weixinName;

    /**
     * Arguments are stored exactly as given, with no null or range checks. The fields a given kind
     * of row doesn't use keep whatever placeholder the caller passes, such as null or 0.
     */
    public BottomDialogItemBean(String type, String title, Drawable icon, String updateDate, int courseEduId,
                                String weixin, String courseEduName, String weixinName) {
        this.type = type;
        this.title = title;
        this.icon = icon;
        this.updateDate = updateDate;
        this.courseEduId = courseEduId;
        this.weixin = weixin;
        this.courseEduName = courseEduName;
        this.weixinName = weixinName;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getCourseEduId() {
        return courseEduId;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public String getWeixinName() {
        return weixinName;
    }
}
