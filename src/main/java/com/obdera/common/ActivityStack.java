/*
 * Tracks open activities through weak references in a singleton stack, so the tracking itself
 * never keeps a finished Activity in memory. push must run before finishActivity, because the
 * stack is only created on the first push. finishActivity finishes the activity if it still needs
 * it and then drops its entry.
 */
package com.obdera.common;

import android.app.Activity;
import android.os.Build;

import com.obdera.logger.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Activity管理
 */

public class ActivityStack {
    private Stack<WeakReference<Activity>> activities;
    protected final String tag = "DLActivityManager";

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that lazy creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ActivityStack instance = new ActivityStack();
    }

    private ActivityStack() {

    }

    public static ActivityStack getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 移除当前Activity，并执行finish
     *
     * @param activity activity
     */
    public void finishActivity(Activity activity) {
        if (activity == null)
            return;
        LogUtil.infoFormatted(tag, "销毁Activity:%s", activity.getClass().getName());
        try {
            // Activity.isDestroyed exists only from API 17, so older versions check isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.finish();
                }
            } else {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            // Compares by identity against each referent. Cleared references yield null and never
            // match. Only the first matching entry is removed, so an activity pushed twice keeps
            // its later entry.
            for (int i = 0; i < activities.size(); i++) {
                if (activity == activities.get(i).get()) {
                    activities.remove(i);
                    return;
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(new WeakReference<Activity>(activity));
        LogUtil.infoFormatted(tag, "添加Activity:%s", activity.getClass().getName());
    }
}
