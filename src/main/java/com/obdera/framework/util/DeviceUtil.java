/*
 * Reports device details as display strings: build model and versions, memory from
 * ActivityManager, CPU frequency and model from kernel files, and storage from StatFs. The methods
 * are independent and keep no state. The file readers log failures and fall back to "0MHz" or
 * null, and the storage methods return "0GB" unless a path is given and external storage is
 * mounted.
 */
package com.obdera.framework.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.obdera.framework.log.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;

public class DeviceUtil {

	/**
	 * 返回型号
	 * 
	 * @return
	 */
	public static String getModel() {
		String model = Build.MODEL;
		return model;
	}

	/**
	 * 获取设备SDK版本号
	 * 
	 * @return
	 */
	public static String getSdkVersion() {
		// The API level as text, e.g. "16", not the marketing release name.
		String sdkVersion = Build.VERSION.SDK;
		return sdkVersion;
	}

	/**
	 * 获取设备系统版本号
	 * 
	 * @return
	 */
	public static String getReleaseVersion() {
		String releaseVersion = Build.VERSION.RELEASE;
		return releaseVersion;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentDate() {
		return DateUtil.formatDateTime(new Date());
	}

	/**
	 * 获取总内存大小
	 * 
	 * @return 内存大小
	 */
	@TargetApi(16)
	public static String getTotalMemory(Context context) {
		// MemoryInfo.totalMem exists from API 16, hence the TargetApi annotation.
		// Formatter.formatFileSize turns the byte count into a localized string with units.
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();		
		activityManager.getMemoryInfo(info);//将获取的内存信息写入info中		
		String memory = Formatter.formatFileSize(context, info.totalMem); 
		return memory;
	}
	/**
	 * 获取可用内存大小
	 * 
	 * @return 内存大小
	 */
	public static String getAvailableMemory(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 取得剩余的内存空间	
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();		
		activityManager.getMemoryInfo(info);//将获取的内存信息写入info中	
		// availMem is the memory the system currently reports as available, formatted the same way
		// as the total.
		String memory = Formatter.formatFileSize(context, info.availMem); 
		return memory;
	}

	/**
	 * 获取cpu当前频率
	 * 
	 * @return
	 */
	public static String getCpuFrequency() {
		String maxCpuFreq = "0MHz";
		float cf = 0;
		String freq = null;
		String hz = "MHz";
		// The file reports kHz; multiplying by 0.001 yields MHz, matching the text suffix,
		// e.g. 1800000 becomes "1800.0MHz".
		String dir = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";
		try {
			FileReader fr = new FileReader(dir);
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			// An empty file makes readLine return null and trim throw. That, or a non-numeric
			// value, lands in the catch and leaves "0MHz".
			freq = text.trim();
			text = freq.trim();
			cf = Float.valueOf(text);
			cf = (float) (cf * 0.001);
			freq = String.valueOf(cf);
			maxCpuFreq = freq + hz;
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.error("DEVICEUTIL", ex.getMessage());
		}
		return maxCpuFreq;
	}

	/**
	 * 获取cpu型号
	 * 
	 * @return
	 */
	public static String getCpuInfo() {
		String line;
		String[] parts;
		try {
			FileReader fileReader = new FileReader("/proc/cpuinfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			line = bufferedReader.readLine();
			// Only the first line of /proc/cpuinfo is used. Splitting at the first colon plus
			// whitespace with limit 2 keeps any later colons in the value; e.g. "Processor\t:
			// ARMv7 rev 2" gives "ARMv7 rev 2".
			parts = line.split(":\\s+", 2);
			for (int i = 0; i < parts.length; i++) {
			}
			return parts[1];
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Logger.error("DEVICEUTIL", e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Logger.error("DEVICEUTIL", e.getMessage());
		}
		return null;

	}

	/**
	 * 获取总存储空间
	 * filepath 路径
	 * @return
	 */
	public static String getTotalStorage(String filepath) {

		if (StringUtil2.isNotEmpty(filepath)) {
			// The mount check uses the external storage state whatever filepath points to.
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				StatFs statf = new StatFs(filepath);
				float blockSize = statf.getBlockSize();
				float blockCount = statf.getBlockCount();
				// Block size times block count gives bytes, then three divisions by 1024 give GiB;
				// e.g. 4096-byte blocks times 2,621,440 prints "10.00GB". The "#.00" pattern
				// always shows two decimals and drops a leading zero, so half a GB prints ".50GB".
				float InternalTotalSize = (blockSize * blockCount) / 1024 / 1024 / 1024;
				DecimalFormat df = new DecimalFormat("#.00");
				return df.format(InternalTotalSize) + "GB";
			} else
				return "0GB";
		} else {
			return "0GB";

		}
	}
	/**
	 * 获取可用存储空间
	 * filepath 路径
	 * @return
	 */
	public static String getAvailableStorage(String filepath) {

		if (StringUtil2.isNotEmpty(filepath)) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				StatFs statf = new StatFs(filepath);
				float blockSize = statf.getBlockSize();
				float availableBlocks = statf.getAvailableBlocks();
				// Same arithmetic, using only the blocks available to the app.
				float InternalTotalSize = (blockSize * availableBlocks) / 1024 / 1024  / 1024;
				DecimalFormat df = new DecimalFormat("#.00");
				return df.format(InternalTotalSize) + "GB";
			} else
				return "0GB";
		} else {
			return "0GB";

		}
	}
}
