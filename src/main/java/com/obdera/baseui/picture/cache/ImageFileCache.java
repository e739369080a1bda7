/*
 * Maps a key to a PNG file under cacheDir/picture and reads, writes or deletes that picture. All
 * three operations get the path through getImageFile, so they always agree on the file. One shared
 * instance is used, and it holds no state.
 */
package com.obdera.baseui.picture.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps one picture per key (a user id or an image address) as a file in the app's cache folder.
 */
public class ImageFileCache {

    private static final ImageFileCache INSTANCE = new ImageFileCache();

    public static ImageFileCache getInstance() {
        return INSTANCE;
    }

    /** The file for this key (it may not exist yet). */
    public File getImageFile(String key, Context context) {
        File dir = new File(context.getCacheDir(), "picture");
        // Run on every lookup so saving still works if the folder was removed; mkdirs returns
        // false when it already exists.
        dir.mkdirs();
        // The name is the key's hashCode, so two keys with equal hash codes share one file, and a
        // null key shares the file of the empty string.
        return new File(dir, String.valueOf(key == null ? "" : key).hashCode() + ".png");
    }

    public boolean saveBitmap(String key, Bitmap bitmap, Context context) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getImageFile(key, context));
            // Quality is ignored for lossless PNG; compress returns false when encoding fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A file that cannot be opened is reported as false instead of being thrown.
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The cached picture, or null when none is stored. */
    public Bitmap getBitmap(String key, Context context) {
        File file = getImageFile(key, context);
        // decodeFile can still return null for a file that exists but cannot be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    public boolean clear(String key, Context context) {
        // false when there was no file to delete.
        return getImageFile(key, context).delete();
    }
}
