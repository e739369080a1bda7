/*
 * Makes sure a copy of the night.skin asset exists in a skin folder under the app's files
 * directory. getSkinFilePath returns the fixed target path and creates the folder as a side
 * effect. prepareSkinFile copies the asset there once, and deletes a partial copy when the copy
 * fails.
 */
package com.obdera.accmobile.widget.skinloader.b;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 皮肤文件：随应用打包在 assets 中的 night.skin，首次使用时复制到皮肤目录。
 */
public class SkinFileHelper {

    static final String SKIN_FILE = "night.skin";

    public static String getSkinFilePath(Context context) {
        return new File(skinDir(context), SKIN_FILE).getAbsolutePath();
    }

    /** The folder of skin files, made when missing. */
    private static File skinDir(Context context) {
        // mkdirs does nothing when the folder already exists, so every path lookup can call it.
        File dir = new File(context.getFilesDir(), "skin");
        dir.mkdirs();
        return dir;
    }

    public static void prepareSkinFile(Context context) {
        File target = new File(getSkinFilePath(context));
        // An existing file is kept as it is, so the asset is copied only the first time.
        if (target.exists()) {
            return;
        }
        try {
            InputStream in = context.getAssets().open(SKIN_FILE);
            OutputStream out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8192 bytes at a time. read returns -1 at the end of the asset, and only the n
            // bytes actually read are written.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            // No bundled skin file: the caller finds no file and reports the failure.
            target.delete();
        }
    }
}
