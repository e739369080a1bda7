/*
 * Debounces clicks with one static timestamp shared by both methods. Each call, whether rejected
 * or not, stores the current time and reports whether the previous call came less than 800 ms (or
 * duration) earlier.
 */
package com.obdera.framework.util;

public class ClickUtil {
	public static long lastClickTime;

	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 800) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isFastClick(int duration) {// 自定其他时间间隔
		long time = System.currentTimeMillis();
		if (time - lastClickTime < duration) {
			lastClickTime = time;
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
