/*
 * Reads facts about the running app's own package from the package manager: its version name and
 * an MD5 hex digest of its first signing certificate. Lookups fall back to harmless values instead
 * of throwing. It also ends the app by finishing an Activity context and then killing the current
 * process. getVersionName relies on getPackageInfo's fallback, so it returns "" rather than
 * failing.
 */
package com.obdera.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.obdera.framework.crypto.Md5Util;

/**
 * 应用包信息工具
 */
public class PackageUtil {

	/** 本应用的包信息，取不到时返回一个空的 PackageInfo */
	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flag 0 asks for the basic info only; signatures need GET_SIGNATURES, as getSign
			// requests.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback spares callers a null check: it carries the context's package name and
			// an empty versionName.
			PackageInfo info = new PackageInfo();
			info.packageName = context.getPackageName();
			info.versionName = "";
			return info;
		}
	}

	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	/** 签名证书的 MD5 */
	public static String getSign(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] signs = info.signatures;
			// Only the first signature is hashed. No signatures, or any failure above, leaves the
			// method at the final return of "".
			if (signs != null && signs.length > 0) {
				return Md5Util.md5Hex(signs[0].toCharsString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 退出应用：关闭当前界面并结束进程 */
	public static void exitApp(Context context) {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
		// finish() only queues the activity's close; the process kill that follows ends everything
		// at once.
		killProcess(context);
	}

	public static void killProcess(Context context) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
