/*
 * Installs an APK shipped as a raw resource. installFromResource copies the resource with
 * copyStream to temp.apk in the cache directory. installApk then makes that file world-readable
 * through setPermissions and opens the system installer with a VIEW intent. Every call uses the
 * same temp.apk path, so a later copy overwrites the earlier file.
 */
package com.obdera.pay.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * @description Apk安装类
 */
public class ApkInstaller {
    /**
     * 从资源中获取数据，并且安装
     *
     * @param mContext   上下文对象
     * @param resourceId 资源id
     */
    public static void installFromResource(Context mContext, int resourceId) {
        InputStream ins = mContext.getResources().openRawResource(resourceId);
        String apkFilePath = mContext.getCacheDir().getAbsolutePath() + "/temp.apk";
        copyStream(ins, apkFilePath);
        installApk(mContext, apkFilePath);
    }


    /**
     * 从流中获取数据并写入文件
     *
     * @param is   输入流
     * @param path 目标文件路径
     * @return boolean
     */
    public static boolean copyStream(InputStream is, String path) {
        if (is == null || path == null) {
            return false;
        }
        boolean copied = false;
        try {
            File file = new File(path);
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int readlen = 0;
            // read returns -1 at the end of the stream, which ends the loop. Each pass writes only
            // the readlen bytes actually filled.
            while ((readlen = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readlen);
            }
            fos.close();
            is.close();
            copied = true;
        } catch (FileNotFoundException e1) {
            Log.e("ApkInstaller", e1.toString());
        } catch (IOException e) {
            Log.e("ApkInstaller", e.toString());
        } finally {
            // Closes the input again on the error paths. A failing close turns the result into
            // false even after a complete copy.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e("ApkInstaller", e.toString());
                    copied = false;
                }
            }
        }
        return copied;
    }

    /**
     * 安装一个APK，采用外部Intent方式
     *
     * @param mContext 待安装的资源（APK）上下文对象
     * @param filePath 待安装的资源（APK）的路径
     */
    public static void installApk(Context mContext, String filePath) {
        // 修改apk权限
        setPermissions("644", filePath);
        // The chmod 644 just above lets the installer, which runs as a separate app, read the file
        // from this app's cache directory.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // mContext may be an application context, and starting an activity from outside an
        // activity needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        intent.setDataAndType(Uri.parse("file://" + filePath),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 设置文件属性
     *
     * @param permission 权限模式，如 777
     * @param path       文件路径
     */
    public static void setPermissions(String permission, String path) {
        try {
            // exec splits this string on whitespace, so the path must contain no spaces. The
            // process is started but not waited on, and its exit status is not checked.
            String command = "chmod " + permission + " " + path;
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
