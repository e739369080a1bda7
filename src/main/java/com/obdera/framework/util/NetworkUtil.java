/*
 * Answers connectivity questions from the active network reported by ConnectivityManager. Every
 * availability method delegates to isNetworkAvailable, and the Wi-Fi and mobile checks add a type
 * test. init registers a receiver for connectivity broadcasts that only writes a log line.
 */
package com.obdera.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.logger.LogUtil;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	/**
	 * 监听网络变化并记录每次变化
	 */
	public static void init(Context context) {
		// The receiver is registered on the application context, so it outlives the caller. Each
		// call to init adds another receiver, and so one more log line for every change.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				LogUtil.info("NetworkUtil", "network available: " + isNetworkAvailable(app));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static NetworkInfo activeInfo(Context context) {
		// A null context, or a missing ConnectivityManager, is treated as no network rather than
		// throwing.
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用的网络连接 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeInfo(context);
		// An active network that is still connecting gives false.
		return info != null && info.isConnected();
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAvailable(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isOnline(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isNetworkUnavailable(Context context) {
		return !isNetworkAvailable(context);
	}

	/** 当前连接是否为 WIFI */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeInfo(context);
		// Only the active network is tested. With both radios on, only the one the system picked
		// counts as Wi-Fi or mobile.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isWifiConnected(Context context) {
		return isWifi(context);
	}

	/** 当前连接是否为移动网络 */
	public static boolean isMobile(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
