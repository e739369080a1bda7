/*
 * Provides static image helpers for face detection: turning NV21 camera preview frames into a
 * downscaled, rotated Bitmap, decoding a bitmap from a path, and writing JPEG bytes or a bitmap to
 * files. fixByteToBitmap passes its decoded bitmap to rotateBitmap, which recycles its input
 * whenever it returns a different bitmap. saveBytesToTempFile always writes the same cache file
 * name, so each call overwrites the previous one. saveBitmapAndScan writes a bitmap to a given
 * path and broadcasts a media-scan intent for it.
 */
package com.obdera.accmobile.facedetect.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.obdera.accmobile.app.ui.ModelApplication;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Returns a copy of origin rotated by alpha degrees, or null for a null input; callers must
     * drop their reference to origin afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap origin, float alpha) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        matrix.setRotate(alpha);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source itself when the transform changes nothing, for
        // example alpha 0, so recycling it then would destroy the result.
        if (newBM.equals(origin)) {
            return newBM;
        }
        // In every other case the input is recycled and must not be drawn or read again.
        origin.recycle();
        return newBM;
    }

    /**
     * Description ：根据路径读取并解码bitmap对象
     * Parameters ：String imagePath
     * Return ：Bitmap
     */
    public static Bitmap loadBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If this value is an int, it specifies the sub-sampling
        // factor to use when decoding the bitmap.
        // For example, sample size of 4 returns an image that is 1/4th the
        // width/height of the original,
        // and 1/16 the number of pixels.
        options.inSampleSize = 1;
        // decode the pixels, not only the bounds
        options.inJustDecodeBounds = false;

        // decodeFile returns null when the path is missing or not a decodable image.
        return BitmapFactory.decodeFile(imagePath, options);
    }

    /**
     * Description ：camera - > byte[] - > YuvImage - > Bitmap
     * Parameters ：byte[] data, Camera camera, int rotate, int facing
     * Return ：Bitmap
     */
    public static Bitmap fixByteToBitmap(byte[] data, Camera camera, int rotate, final int facing) {
        try {
            Log.d("BitmapUtils", "fixByteToBitmap: rotate == " + rotate);
            // The camera must be non-null and the data must match its preview size; any exception,
            // including one from the camera parameters, yields null through the catch.
            Camera.Size size = camera.getParameters().getPreviewSize();
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The whole frame is compressed at quality 100, so the only loss comes from JPEG
            // encoding and the later sampling.
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 100, stream);

            byte[] cur = stream.toByteArray();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel, and sample size 4 divides each side by 4; for
            // example, a 1280x720 preview decodes to 320x180.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeByteArray(cur, 0, cur.length, options);
            // The front camera uses the complementary angle; for example, rotate 90 becomes 270
            // degrees.
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return rotateBitmap(bitmap, 360 - rotate);
            } else {
                return rotateBitmap(bitmap, rotate);
            }
        } catch (Exception e) {
            return null;
        }

    }

    public static String saveBytesToTempFile(byte[] data, final Context context) {
        // An empty string is the failure signal, returned here and also when the write throws.
        if (context == null || data == null || data.length == 0) return "";
        String tmpJpgPath = "";
        // Either branch builds the same path, <cacheDir>/temp.jpg.
        if (!Environment.isExternalStorageEmulated()) {
            tmpJpgPath = context.getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
        } else {
            tmpJpgPath = context.getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
        }
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(new File(tmpJpgPath));
            bos = new BufferedOutputStream(fos);
            bos.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // Closing bos flushes its buffer into fos; a failing close is only logged, and the
            // path is still returned.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return tmpJpgPath;

    }

    /**
     * The bitmap must be non-null and is recycled after a successful write, so the caller must not
     * use it afterwards.
     */
    public static void saveBitmapAndScan(final Context context, Bitmap bitmap, String tmpFaceJpgPath) {
        if (context == null) return;
        File tmpFaceJpg = new File(tmpFaceJpgPath);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFaceJpg));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Without an application context the file is still written, but no scan broadcast is
            // sent.
            if (ModelApplication.getAppContext() != null) {
                Uri uri = null;
                // From Android N a FileProvider content URI is used; the authority packageName +
                // ".fileprovider" must match a declared provider, or getUriForFile throws an
                // unchecked exception that the IOException catch does not handle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tmpFaceJpg);
                } else {
                    uri = Uri.fromFile(tmpFaceJpg);
                }
                localIntent.setData(uri);
                ModelApplication.getAppContext().sendBroadcast(localIntent);
            }
            // The stream is closed and the bitmap recycled only on this success path; an
            // IOException skips both.
            bos.close();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
