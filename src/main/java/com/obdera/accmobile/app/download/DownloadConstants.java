/*
 * Holds the download log tag, which is DownloadCenter's simple class name, and the read and write
 * external storage permission names.
 */
package com.obdera.accmobile.app.download;

import android.Manifest;

public class DownloadConstants {
  public static final String TAG = DownloadCenter.class.getSimpleName();

  public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

}
