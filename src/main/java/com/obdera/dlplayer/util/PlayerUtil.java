/*
 * Static helpers for the player. They format time and network speed, convert dp to pixels, and
 * change the window: keep-screen-on, system UI flags and multi-window dimming, all applied to the
 * Activity found behind a Context. They also query the network and traffic, check the process and
 * OS, and save a bitmap as a JPEG. Every window helper goes through getActivity, which walks
 * ContextWrapper bases and throws when no Activity is reached. unwrapActivity does the same walk
 * but returns null instead. Flyme detection reads a system property by running getprop, and the
 * multi-window dimming uses both the multi-window and Flyme checks.
 */
package com.obdera.dlplayer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.obdera.app.AppContext;
import com.obdera.player.PlayerLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;

public class PlayerUtil {
	private static int defaultWidth = 1280;
	
	/**
	 * 把毫秒数转换为00:00格式的字符串
	 * @param milliseconds 毫秒数
	 * @return 00:00格式的字符串
	 */
	public static String formatDuration(int milliseconds) {
		// Zero and negative input return this value unchanged.
		String formatDuration = "00:00";
		if (milliseconds <= 0){
			return formatDuration;
		}
		// The sub-second remainder is dropped and minutes are never wrapped into hours. For
		// example, 125000 ms gives 125 s and "02:05", while 3725000 ms gives "62:05".
		int seconds = milliseconds/1000;
		int second = seconds % 60;
		int minute = seconds / 60;
		//转换成指定的格式
		String duration = String.format("%02d:%02d",minute,second);
		return duration;
	}
	
	/**
	 * 设置屏幕从不休眠
	 * @param on    通过flag设置屏幕常亮
	 */
	public static void setKeepScreenOn(Context context, boolean on) {
		// getActivity throws rather than returning null when the chain reaches no Activity, so
		// that case ends in an exception here.
		final Activity activity = getActivity(context);
		if (activity != null) {
			// The flag keeps the display awake only while this window is visible; clearing it
			// returns the window to the normal screen timeout.
			if (on)
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			else
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 判断自动屏幕旋转是否打开
	 * @return 自动屏幕旋转是否打开
	 */
	public static boolean isAutoRotateOn(Context context) {
		final Activity activity = getActivity(context);
		// Reads the system setting "accelerometer_rotation", falling back to 0 when it is unset,
		// so only a stored 1 counts as on.
		return (Settings.System
				.getInt(activity.getContentResolver(), "accelerometer_rotation", 0) == 1);
	}

	/**
	 * 设置全屏
	 * @param context 获取宿主的上下文对象
	 * @param fullScreen 通过一个状态判断是否全屏
	 */
	public static void setFullScreen(Context context, boolean fullScreen) {
		// Any exception, including the IllegalStateException from getActivity, is printed and
		// swallowed, and the window flags stay as they were.
		try {
			final Activity activity = getActivity(context);
			if (fullScreen) {
				// On API 11 and below neither branch matches, so nothing changes.
				if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19)
					activity.getWindow().getDecorView()
							.setSystemUiVisibility(8);
				else if (Build.VERSION.SDK_INT >= 19) {

					// These layout flags let the content extend under the status and navigation
					// bars without hiding the bars themselves.
					activity.getWindow().getDecorView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

				}
			} else {
				if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
					activity.getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				} else if (Build.VERSION.SDK_INT >= 19) {
					// On top of the layout flags, the bars are hidden here, and
					// SYSTEM_UI_FLAG_IMMERSIVE keeps them hidden until the user swipes in from an
					// edge.
					activity.getWindow().getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LAYOUT_STABLE 
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN 
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_FULLSCREEN
									| View.SYSTEM_UI_FLAG_IMMERSIVE);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * dp值转px
	 * @param context 获取宿主的上下文对象
	 * @param dpVal 原始的dp值
	 * @return px值
	 */
	public static int dpToPx(Context context, float dpVal) {
		// Scales by densityDpi / 160 and adds 0.5 before truncating, to round. For example, at 480
		// dpi, 5 dp gives 5 × 3.0 + 0.5 = 15.5, truncated to 15 px.
		return (int) (dpVal
				* (context.getResources().getDisplayMetrics().densityDpi / 160.0f) + 0.5f);
	}

	/**
	 * 获取Activity
	 * @param context 获取宿主的上下文对象
	 * @return Activity 获取到的Activity对象
	 */
	public static Activity getActivity(Context context) {
		// An Activity embedded in a parent Activity resolves to the parent.
		if (context instanceof Activity) {
			final Activity activity =(Activity) context;
			return activity.getParent() != null ? activity.getParent() : activity;
		} else if (context instanceof ContextWrapper) {
			// Wrappers are unwrapped recursively through their base context. A null context, or a
			// chain that ends in a Context that is neither an Activity nor a wrapper, reaches the
			// throw below.
			return getActivity(((ContextWrapper) context).getBaseContext());
		} else {
			throw new IllegalStateException("context not get activity");
		}
	}

	/**
	 * 是否是Wifi下
	 * @param context 获取宿主的上下文对象
	 * @return 是否连接的是Wifi
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the active network is checked; with no active network the result is false.
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
		}
		return false;
	}


	/**
	 * 格式化网速大小
	 */
	public static String formatSpeed(int bps){
		// Negative rates are clamped to zero, so they print as "0B/s".
		bps = bps<0?0:bps;
		DecimalFormat df = new DecimalFormat("0.00");
		int gb = 1024*1024*1024;
		int mb = 1024*1024;
		int kb = 1024;
		// Units step by 1024, and the GB and MB cases keep two decimals. For example, 1572864
		// gives "1.50MB/s".
		if (bps/gb>=1){
			return df.format((float)bps/gb)+"GB/s";
		}
		if (bps/mb>=1){
			return df.format((float)bps/mb)+"MB/s";
		}
		if (bps/kb>=1){
			// KB is printed as a whole number. For example, 3000 gives 2.93, shown as "3KB/s";
			// anything below 1024 prints the raw count with "B/s".
			df = new DecimalFormat("0");
			return df.format((float)bps/kb)+"KB/s";
		}
		return String.valueOf(bps)+"B/s";
	}

	@SuppressLint("WrongConstant")
	public static int getRxBytes(Context context) {
		if (null == context) {
			PlayerLog.warn("PlayerUtil","getUidRxBytes context is null, return !");
			return 0;
		}

		// The app's own ApplicationInfo supplies its Linux uid. TrafficStats then reports the
		// bytes received by that uid since boot, cast to int.
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
			if (null == applicationInfo) {
				PlayerLog.warn("PlayerUtil","getUidRxBytes applicationInfo is null, return !");
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int)TrafficStats.getUidRxBytes(applicationInfo.uid);
	}

	/**
	 * 判断当前进程是否为UI进程
	 */
	public static boolean isMainProcess()
	{
		try {
			// The current pid is matched against the running processes. The main process is named
			// after the package itself, while extra processes declared with android:process get
			// other names.
			int pid = android.os.Process.myPid();
			String packageName = "";
			ActivityManager manage = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
			if (manage != null) {
				for (ActivityManager.RunningAppProcessInfo process : manage.getRunningAppProcesses()) {
					if (process.pid == pid) {
						packageName = process.processName;
					}
				}
			}
			// If no entry matches the pid, the name stays empty and the result is false. Any
			// exception is logged and also yields false.
			return packageName.equals(AppContext.getContext().getPackageName());
		} catch (Exception e) {
			PlayerLog.warn("PlayerUtil","isMainProcess is fail because " + e.toString());
		}
		return false;
	}

	/**
	 * 判断当前是否为（7.0以上）分屏模式
	 */
	public static boolean isInMultiWindowMode2(Context context)
	{
		if (null == context) {
			return false;
		}
		boolean sup = false;
		// Multi-window mode exists from API 24 (N); older devices always report false here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sup = getActivity(context).isInMultiWindowMode();
		}
		return sup;
	}

	/**
	 * 为分屏模式加入透明黑色蒙板
	 */
	public static void dimForMultiWindow(Context context)
	{
		if (null != context) {
			// Dimming is skipped outside multi-window mode and on Flyme OS.
			if (!PlayerUtil.isInMultiWindowMode2(context) || PlayerUtil.isFlymeOs()) {
				return;
			}
			WindowManager.LayoutParams layout = getActivity(context).getWindow().getAttributes();
			layout.dimAmount = 1.0f;	// 充满透明黑色前景, 主界面被完全遮挡
			getActivity(context).getWindow().setAttributes(layout);
			// dimAmount only takes effect once FLAG_DIM_BEHIND is set, which is why the flag
			// follows the attribute update.
			getActivity(context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
	}

	/**
	 * 判断当前系统是否为Flyme OS
	 * @return 是否为Flyme OS
	 */
	public static boolean isFlymeOs()
	{
		// The build display id is read through getprop; a null or empty value means not Flyme.
		String name = getSystemProperty("ro.build.display.id");
		if (TextUtils.isEmpty(name)) {
			return false;
		}

		// The lower-cased check matches any capitalization, such as "Flyme".
		return name.contains("flyme") || name.toLowerCase().contains("flyme");
	}

	/**
	 * 根据name获取系统属性
	 * @param name	系统属性名称
	 * @return	当前系统属性
	 */
	public static String getSystemProperty(String name)
	{
		BufferedReader reader = null;
		String buffer = null;
		try {
			// Runs the shell command "getprop <name>" and returns only the first line of its
			// output. On an IOException the error is logged and null is returned.
			java.lang.Process process = Runtime.getRuntime().exec("getprop " + name);
			reader =  new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
			buffer = reader.readLine();
			reader.close();
			return buffer;
		} catch (final IOException e) {
			PlayerLog.error("PlayerUtil","Unable to read sysprop " + name + " " + e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (final IOException e) {
					PlayerLog.error("PlayerUtil","Exception while closing InputStream " + e.toString());
				}
			}
		}
		return null;
	}

	/**
	 * 保存截图文件
	 * @param context 上下文
	 * @param bitmap 截图
	 * @return 文件路径
	 */
	public static String saveBitmapToGallery(Context context, Bitmap bitmap) {
		FileOutputStream fos = null;
		String filePath = null;
		File file = null;
		try {
			// The file is named by the current time in milliseconds. It is written as a JPEG at
			// quality 100 to the root of external storage.
			filePath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			file = new File(filePath);
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// With a null context the file is still written, but the media scanner is never told about
		// it.
		if (context != null) {
			try {
				// 通知媒体库扫描该文件
				Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				mediaScannerIntent.setData(uri);
				context.sendBroadcast(mediaScannerIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}

	/**
	 * 递归找到当前的activity环境
	 */
	public static Activity unwrapActivity(Context context) {
		// Unlike getActivity, this returns the Activity itself rather than its parent. It returns
		// null instead of throwing when no Activity is found.
		if (context == null) return null;
		if (context instanceof Activity) {
			return (Activity) context;
		} else if (context instanceof ContextWrapper) {
			return unwrapActivity(((ContextWrapper) context).getBaseContext());
		}
		return null;
	}

	public static boolean isActiveState(int state) {
		return state == 1
				|| state == 11;
	}
}
