package com.obdera.framework.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * 外部存储工具
 */
public class StorageUtils {

	/** 外部存储是否已挂载 */
	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 外部存储已挂载且可写 */
	public static boolean isExternalStorageReady() {
		return isExternalStorageMounted() && isStoragePathUsable(Environment.getExternalStorageDirectory().getAbsolutePath());
	}

	public static boolean isExternalStorageAvailable() {
		return isExternalStorageReady();
	}

	/** 路径存在（或能建立）且可写 */
	public static boolean isStoragePathUsable(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			return false;
		}
		return dir.isDirectory() && dir.canWrite();
	}

	public static boolean isUsableDirectory(String path) {
		return isStoragePathUsable(path);
	}

	/** 路径所在分区的剩余空间（MB） */
	public static long getFreeSpaceMb(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBytes() / (1024 * 1024);
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean hasFreeSpaceAbove(String path, long mb) {
		return getFreeSpaceMb(path) > mb;
	}

	/** 路径所在分区的可用空间，如 "1.50G"、"300.00M" */
	public static String getAvailableSize(String path) {
		try {
			return formatSize(new StatFs(path).getAvailableBytes());
		} catch (Exception e) {
			return formatSize(0);
		}
	}

	/** 路径所在分区的总空间 */
	public static String getTotalSize(String path) {
		try {
			return formatSize(new StatFs(path).getTotalBytes());
		} catch (Exception e) {
			return formatSize(0);
		}
	}

	private static String formatSize(long bytes) {
		double mb = bytes / (1024.0 * 1024.0);
		return mb >= 1024 ? String.format(java.util.Locale.US, "%.2fG", mb / 1024) : String.format(java.util.Locale.US, "%.2fM", mb);
	}

	/** 可用的外部存储根目录，不可用时为null */
	public static String getAvailableStoragePath() {
		return isExternalStorageReady() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}
}
