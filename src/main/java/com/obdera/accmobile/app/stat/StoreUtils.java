/*
 * File helpers: the path of the app's internal files directory, a relative path built from the
 * "appname" asset property, and a whole-file write guarded by a static lock. writeFile replaces
 * any existing file with the UTF-8 bytes of the given string.
 */
package com.obdera.accmobile.app.stat;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.util.AssetConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.concurrent.locks.ReentrantLock;

/**
 * File 工具类
 */
public class StoreUtils {
    private static final ReentrantLock fileLock = new ReentrantLock();

    public static String fileExtension = ".txt";

    
    public static String getFilesDirPath() {
        return BaseApplication.getInstance().getFilesDir().getAbsolutePath();
    }

    /**
     * Uses the "appname" property, or "chinacc" when it is absent, and joins dirString with "/";
     * with no property and "log" the result is the relative path "chinacc/log", with no storage
     * root in front.
     */
    public static String getAppPath(String dirString) {
        String mapkey = "appname";
        String storeDir = "chinacc";
        AssetConfig assertConfig = AssetConfig.getInstance();
        Properties pro = assertConfig.getProperties();
        storeDir = pro.getProperty(mapkey, storeDir);
        storeDir = storeDir + "/" + dirString;
        return storeDir;
    }
    /**
     * 最简单的写内容到一个文件中
     * 
     * @param fileName
     *            : 文件名
     * @param dirString
     *            : 路径
     * @param writer
     *            : 写文件内容
     */
    public static void writeFile(String fileName, String dirString,
            String writer) {
        // Null or empty content returns before taking the lock, and no file is created or deleted.
        if (TextUtils.isEmpty(writer)) {
            return; // 内容为空没必要写
        }

        // 为了避免多线程并发写一个文件，采用同步锁机制
        fileLock.lock();
        OutputStream os = null;
        // Every exit from here on, including the early return when the directory cannot be made,
        // passes through finally, which closes the stream and releases the lock.
        try {
            File dir = new File(dirString);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // If mkdirs failed the write is skipped without any signal to the caller.
            if (!dir.exists()) {
                return;
            }
            File file = new File(dir, fileName);
            // Deleting first and then opening a new stream means the file holds only the new
            // content afterwards.
            if (file.exists()) {
                file.delete();
            }
            os = new FileOutputStream(file);
            byte[] buff = writer.getBytes("UTF-8");
            os.write(buff);
            os.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                    os = null;
                } catch (Exception e1) {
                }
            }
            // A single static lock serializes every writeFile call, even ones that target
            // different files.
            fileLock.unlock();
        }
    }
}
