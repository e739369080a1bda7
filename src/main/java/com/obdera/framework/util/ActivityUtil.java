/*
 * Stores the class name of the running task's top activity in a static field, updated by
 * recordTopActivity and read by getTopActivityName; it starts as an empty string.
 */
package com.obdera.framework.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;

import com.obdera.framework.log.Logger;

/**
 * Activity操作
 */
public class ActivityUtil {

	/* 记录当前Activity的栈顶名称 */
	public static String topActivityName = "";

	public static String getTopActivityName() {
		return topActivityName;
	}

	private static void setTopActivityName(String topActivityName1) {
		topActivityName = topActivityName1;
	}

	@SuppressWarnings("deprecation")
	public static void recordTopActivity(Activity activity) {

		try {
			ActivityManager manager = (ActivityManager) activity
					.getSystemService(Context.ACTIVITY_SERVICE);

			// Any failure here, such as an empty task list, is caught and logged, leaving the
			// previous name unchanged.
			RunningTaskInfo runningTaskInfo = manager.getRunningTasks(1).get(0);

			// 获取栈顶Activity的类名
			String topActivityName1 = runningTaskInfo.topActivity
					.getClassName();
			setTopActivityName(topActivityName1);
		} catch (Exception e) {
			Logger.error("ActivityUtils", "name error");
		}
	}
}
