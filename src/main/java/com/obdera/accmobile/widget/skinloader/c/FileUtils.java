/*
 * Copies one asset out of the app package into a file on disk, creating the target folder as
 * needed.
 */
package com.obdera.accmobile.widget.skinloader.c;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 拷贝assets下的文件到指定文件夹。
     */
    public static boolean copyAssetToFile(Context context, String assetIn, String pathOut, String nameOut) {
        InputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = context.getAssets().open(assetIn);
            File dir = new File(pathOut);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(pathOut + File.separator + nameOut);
            if (!file.exists())
                file.createNewFile();
            out = new BufferedOutputStream(new FileOutputStream(file));
            int len = 0;
            byte buffer[] = new byte[256];
            // read returns -1 at end of stream, which ends the loop; each pass writes only the len
            // bytes actually read into the 256-byte buffer.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

}
