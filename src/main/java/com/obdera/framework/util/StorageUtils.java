/*
 * Answers storage questions: whether external storage is mounted and writable, the free and total
 * space of the partition holding a path, the byte size of a file tree, and a list of writable
 * volume roots. All readiness checks reduce to isStoragePathUsable, which may create the directory
 * as a side effect. Sizes come back through formatSize as text with two decimals: in G from 1 GiB
 * up, in M below that.
 */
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
		// Being mounted is not enough; the root must also pass the directory and write test.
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
		// A missing path is created, and it counts as unusable only if mkdirs fails. Calling this
		// can therefore leave new empty directories behind.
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
			// Integer division rounds down, so 1.5 MiB available reads as 1.
			return stat.getAvailableBytes() / (1024 * 1024);
		} catch (Exception e) {
			// A bad path or a StatFs failure reads as no space, so hasFreeSpaceAbove then answers
			// false for any mb of 0 or more.
			return 0;
		}
	}

	public static boolean hasFreeSpaceAbove(String path, long mb) {
		return getFreeSpaceMb(path) > mb;
	}

	/** 可用的外部存储根目录，不可用时为null */
	public static String getAvailableStoragePath() {
		return isExternalStorageReady() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}

	/** 外部存储根目录及 /storage 下可写的存储卷，没有时为空数组 */
	public static String[] getSdCardPaths() {
		java.util.List<String> paths = new java.util.ArrayList<String>();
		if (isExternalStorageReady()) {
			paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
		}
		// listFiles gives null when /storage is missing or unreadable. Entries already in the
		// list, such as the primary root, are skipped by exact path comparison.
		File[] volumes = new File("/storage").listFiles();
		if (volumes != null) {
			for (File volume : volumes) {
				String path = volume.getAbsolutePath();
				if (volume.isDirectory() && volume.canWrite() && !paths.contains(path)) {
					paths.add(path);
				}
			}
		}
		return paths.toArray(new String[0]);
	}

	/** 路径所在分区的总空间，如 "12.50G" */
	public static String getTotalSize(String path) {
		try {
			return formatSize(new StatFs(path).getTotalBytes());
		} catch (Exception e) {
			return formatSize(0);
		}
	}

	/** 路径所在分区的可用空间，如 "3.20G" */
	public static String getAvailableSize(String path) {
		try {
			return formatSize(new StatFs(path).getAvailableBytes());
		} catch (Exception e) {
			return formatSize(0);
		}
	}

	/** 路径下文件所占空间 */
	public static String getPathSize(String path) {
		return formatSize(sizeOf(new File(path)));
	}

	private static long sizeOf(File file) {
		// Recursion sums plain files only. An unreadable directory or a missing path yields null
		// children and contributes 0.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	private static String formatSize(long bytes) {
		// Example: 13421772800 bytes is 12.5 GiB, giving "12.50G"; 524288000 bytes is under 1 GiB,
		// giving "500.00M". Locale.US keeps the dot as the decimal separator.
		double gb = bytes / (1024.0 * 1024 * 1024);
		if (gb >= 1) {
			return String.format(java.util.Locale.US, "%.2fG", gb);
		}
		return String.format(java.util.Locale.US, "%.2fM", bytes / (1024.0 * 1024));
	}
}
