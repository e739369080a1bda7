/*
 * Writes and reads UTF-8 text files; saveCache stores content under a per-user file name and
 * folder built from the current uid inside the app's internal files directory. Writes are
 * serialized by a single static lock, while reads take no lock. readTextFile answers an empty
 * string whenever the file is missing or cannot be read.
 */
package com.obdera.accmobile.personal.util;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.locks.ReentrantLock;

public class TextCacheFile {
    public static String txtSuffix = ".txt";
    /**
     * Shared by every writeTextFile call, so two writes in this process never run at once.
     */
    private static final ReentrantLock fileLock = new ReentrantLock();

    public static String getCacheDir() {
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * Uses "chinacc" when the "appname" property is unset; for example "x" becomes "chinacc/x".
     */
    public static String getAppPath(String otherPath) {
        String engName = AssetConfig.getInstance().getProperties().getProperty("appname", "chinacc");
        return engName + "/" + otherPath;
    }

    /**
     * File name is uid + fileName + ".txt": uid "42" and name "home" give "42home.txt", placed in
     * getCacheDir() followed directly by getAppPath("42_cache_suffix").
     */
    public static void saveCache(String fileName, String content) {
        writeTextFile(getUserFileName(fileName + txtSuffix), getUserCacheDir(), content);
    }

    public static void writeTextFile(String fileName, String folder, String content) {
        // Null or empty content writes nothing, so an existing file keeps its previous text.
        if (TextUtils.isEmpty(content)) return;
        // The lock is taken before the try and released in finally, so it is freed even when
        // writing throws.
        fileLock.lock();
        FileOutputStream out = null;
        try {
            File fileFld = new File(folder);
            // If mkdirs fails the second exists check skips the write instead of throwing.
            if (!fileFld.exists()) fileFld.mkdirs();
            if (fileFld.exists()) {
                File f = new File(fileFld, fileName);
                // Any old file is removed first so the file ends up holding only the new content.
                if (f.exists()) f.delete();
                out = new FileOutputStream(f);
                out.write(content.getBytes("UTF-8"));
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are swallowed so the unlock below still runs.
            try {
                if (out != null)
                    out.close();
            } catch (Exception err) {
            }
            fileLock.unlock();
        }
    }

    private static String getUserCacheDir() {
        return getCacheDir() + getAppPath(UserSession.getUid() + "_cache_suffix");
    }

    private static String getUserFileName(String fileName) {
        return UserSession.getUid() + fileName;
    }

    /**
     * Bytes are collected in 1024-byte chunks and decoded as UTF-8 only at the end, so a multibyte
     * character split across two chunks still decodes correctly.
     */
    public static String readTextFile(String fileName, String folder) {
        InputStream inputStream = null;
        File fileFld = new File(folder);
        File f = new File(fileFld, fileName);
        if (f.exists()) {
            try {
                byte[] buffer = new byte[1024];
                int len = -1;
                inputStream = new FileInputStream(f);
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                return new String(outStream.toByteArray(), "UTF-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (Exception err) {
                }
            }
        }
        // A missing file and a failed read both give "", the same result as an empty file.
        return "";
    }
}
