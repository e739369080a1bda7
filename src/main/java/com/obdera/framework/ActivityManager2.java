/*
 * Keeps one process-wide record of open activities in push order and finishes them one at a time
 * or all at once. pushActivity creates the stack lazily and appends to it, and getTopActivity
 * reads the most recent entry. finishActivity removes an entry and finishes it.
 * finishAllActivities drains the stack from the top down and then drops it, so the next push
 * starts a new one.
 */
package com.obdera.framework;

import android.app.Activity;

import com.obdera.framework.log.Logger;

import java.util.Stack;

/**
 * Activity管理类
 */
public class ActivityManager2 {
    private static ActivityManager2 instance;

    /**
     * Null until the first push and again after finishAllActivities, so every reader checks for
     * null first.
     */
    private Stack<Activity> activityStack;

    protected final String tag = "ActivityManager";

    /**
     * 私有化构造器
     *
     */
    private ActivityManager2() {
    }

    /**
     * 获取实例
     * @return ActivityManager2
     */
    public static ActivityManager2 getInstance() {
        if (instance == null) {
            instance = new ActivityManager2();
        }
        return instance;
    }

    /**
     * 栈大小
     */
    public int getStackSize() {
        int stackSize = 0;
        if (activityStack != null && !activityStack.empty()) {
            stackSize = activityStack.size();
        }
        return stackSize;
    }

    /**
     * 销毁activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            Logger.info(tag, "销毁Activity:%s", activity.getClass().getName());
            if (activityStack != null && !activityStack.empty()) {
                activityStack.remove(activity);
            }
            // Skips finish when the activity is already closing, so a repeated call does not
            // finish it twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 当前激活的activity
     */
    public Activity getTopActivity() {
        Activity avt = null;
        if (activityStack != null && !activityStack.empty()) {
            avt = activityStack.lastElement();
        }
        return avt;
    }

    /**
     * 压入栈
     * @param activity activity
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
        Logger.info(tag, "添加Activity:%s", activity.getClass().getName());
    }

    /**
     * 释放所有activity
     */
    public void finishAllActivities() {
        Activity activity = getTopActivity();
        while (activity != null) {
            finishActivity(activity);
            activity = getTopActivity();
        }
        activityStack = null;
    }
}
