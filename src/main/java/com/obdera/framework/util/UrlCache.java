/*
 * Keeps the time each URL was last saved in the "url_cache" preferences and answers whether that
 * time is older than a given number of days. Every method first runs load, so the preferences are
 * opened once an app context is known. clearCache is separate: it deletes the files in the app's
 * cache directory.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录每个接口地址上次取到数据的时间，用来判断本地缓存是否过期（以天计）
 */
public class UrlCache {
	private static final long DAY = 24L * 60 * 60 * 1000;
	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("url_cache", Context.MODE_PRIVATE);
	}

	/** 未 init 时用应用上下文 */
	public static void load() {
		// If init was never called and no app context is known yet, prefs stays null and the calls
		// below throw NullPointerException.
		if (prefs == null && AppStatus.getAppContext() != null) {
			init(AppStatus.getAppContext());
		}
	}

	/** 记下该地址刚刚更新过 */
	public static void save(String url) {
		load();
		prefs.edit().putLong(url, System.currentTimeMillis()).apply();
	}

	/** 从未保存，或保存已超过 days 天 */
	public static boolean isExpired(int days, String url) {
		load();
		long saved = prefs.getLong(url, 0);
		// A value of 0 means never saved. Example: with days 3 and a save 4 days ago, 4*DAY >
		// 3*DAY, so the entry is expired. The product is a long because DAY is long.
		return saved == 0 || System.currentTimeMillis() - saved > days * DAY;
	}

	public static void removeCache(String url) {
		load();
		prefs.edit().remove(url).apply();
	}

	/** 删除应用缓存目录里的文件（接口数据等本地缓存） */
	public static void clearCache(Context context) {
		java.io.File[] files = context.getCacheDir().listFiles();
		if (files != null) {
			for (java.io.File f : files) {
				FileUtil.deleteRecursive(f.getAbsolutePath());
			}
		}
	}

	public static void clearAll() {
		load();
		prefs.edit().clear().apply();
	}
}
