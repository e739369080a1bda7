package com.obdera.accmobile.app.download;

public class DownloadConstants {
  /**
   * Uses DownloadCenter's name, so logs from every download class share one tag.
   */
  public static final String TAG = DownloadCenter.class.getSimpleName();

  /**
   * Storage permissions that downloads need at run time.
   */
  public static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
      "android.permission.WRITE_EXTERNAL_STORAGE"};

}
