/*
 * Looks up cached text for a URL in the app's private app_temp_cache directory, where each file is
 * named by the MD5 hex of its URL, and returns that text or null.
 */
package com.obdera.framework.cache;

import android.content.Context;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * <pre>
 *	实现本地缓存文件的读取。本地文件以url的md5为文件名缓存在
 * app_temp_cache目录下
 * </pre>
 * */
public class CacheFileReader {

  private static final String TAG = "com.obdera.framework.b.a";
  private static String cacheDirName = "app_temp_cache";

  public static String readTempCache(String url) {
    if (url == null) {
      return null;
    }
    // getDir creates the directory if needed; the same URL always maps to the same file.
    String cacheDirPath = BaseVolleyApplication.appContext.getDir(
        cacheDirName, Context.MODE_PRIVATE).getAbsolutePath()
        + File.separator + Md5Util.md5Utf8Hex(url);
    File temp = new File(cacheDirPath);
    // A null url, a missing file, a directory at that path or a read failure all give null.
    if (temp.exists() && temp.isFile()) {
      try {
        return FileTextReader.readFile(temp);
      } catch (IOException e) {
        e.printStackTrace();
        Logger.error(TAG, e.toString());
      }
    }
    return null;
  }
}
