/*
 * Renders a whole view into an ARGB_8888 bitmap, crops the requested area from it, and saves
 * bitmaps as JPEG at quality 90. saveViewShot chains captureView into compressBitmapToFile. The
 * rect is read as x, y, width and height rather than as edges. Every value is clamped so the crop
 * always stays inside the rendered view.
 */
package com.obdera.framework.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Captures part of a view as a bitmap and writes bitmaps as JPEG files. The rect holds the area's
 * x (left), y (top), width (right) and height (bottom), as the callers fill it.
 */
public class ScreenShotUtils {

    public static Bitmap captureView(View view, Rect area) {
        // Each side is at least 1 because createBitmap rejects zero dimensions, for example on a
        // view that has not been laid out yet.
        Bitmap full = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        // Example for a 100x50 view and area (90, 10, 30, 60): x=90, y=10, width=min(30,
        // 100-90)=10, height=min(60, 50-10)=40.
        int x = Math.min(area.left, full.getWidth() - 1);
        int y = Math.min(area.top, full.getHeight() - 1);
        int width = Math.max(1, Math.min(area.right, full.getWidth() - x));
        int height = Math.max(1, Math.min(area.bottom, full.getHeight() - y));
        return Bitmap.createBitmap(full, x, y, width, height);
    }

    /** Captures the area and writes it to path; requestCode identifies the share that asked. */
    public static boolean saveViewShot(View view, String path, int requestCode, Rect area) {
        return compressBitmapToFile(captureView(view, area), path, requestCode);
    }

    public static boolean compressBitmapToFile(Bitmap bitmap, String path, int requestCode) {
        File file = new File(path);
        // The result of mkdirs is not checked; a directory that cannot be made surfaces as an
        // IOException from the stream, which gives false.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The method's result is compress's own success flag; the stream is closed in finally
            // on every path.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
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
}
