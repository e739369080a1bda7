/*
 * Static checks for the external storage mount state and for the free space under a path.
 */
package com.obdera.framework.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间工具
 */
public class StorageUtil {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @param path 路径
     * @param mb   需要的空间，单位MB
     */
    public static boolean hasEnoughSpace(String path, long mb) {
        try {
            StatFs stat = new StatFs(path);
            // For example, mb 100 needs 104857600 available bytes. A bad path makes StatFs throw,
            // which is reported as not enough space.
            return stat.getAvailableBytes() >= mb * 1024 * 1024;
        } catch (Exception e) {
            return false;
        }
    }
}
