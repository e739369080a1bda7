/*
 * Writes a bitmap as PNG to one fixed file under the app's internal files directory, so each call
 * replaces the previous ad image. Stream errors are printed and swallowed, and the stream is
 * closed in finally.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.obdera.framework.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AdImageSaver {
    public static void saveBitmap(Context context, Bitmap bitmap) {
        String absolutePath = context.getFilesDir().getAbsoluteFile() + "/adImage/";
        // The target path is filesDir/adImage/image/ad.
        File adParent = new File(absolutePath, "image");
        if (adParent.exists()) {
            adParent.delete();
        }
        adParent.mkdirs();

        File currentFile = new File(adParent, "ad");
        Logger.log("TAG", "==currentFile=>" + currentFile.getAbsolutePath());
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(currentFile);
            // PNG is lossless, so the quality value 100 has no effect; the caller gets no signal
            // whether the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
