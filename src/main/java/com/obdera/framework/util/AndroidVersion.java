/*
 * Static SDK-level checks. supportsTranslucentStatus and isHighApiLevel always give the same
 * answer as isImmersiveSupported, because all three test KITKAT.
 */
package com.obdera.framework.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class AndroidVersion {

	/** 文件日志等功能所需的最低版本（Android 2.2） */
	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/** 沉浸式状态栏（Android 4.4 起） */
	public static boolean isImmersiveSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean supportsTranslucentStatus() {
		return isImmersiveSupported();
	}

	/** Android 4.4 起应用私有目录无需存储权限 */
	public static boolean isHighApiLevel() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
