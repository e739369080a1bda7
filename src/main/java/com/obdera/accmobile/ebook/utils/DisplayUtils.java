/*
 * Decodes bitmaps at reduced size, reads file text with optional decryption, and sets window
 * brightness; the methods share no state. decodeSampledBitmap runs a bounds-only decode, passes
 * the sizes to calculateInSampleSize, then decodes a smaller RGB_565 copy.
 */
package com.obdera.accmobile.ebook.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 显示工具
 */

public class DisplayUtils {

    /**
     * Expects options already filled by a bounds-only decode. A factor is computed only when the
     * image exceeds the target in either dimension: a wider-than-tall image divides its height by
     * the target height, otherwise its width by the target width, rounded to nearest. Example:
     * 4000x3000 into 1000x1000 gives 3; 900x1100 into 2000x1000 gives round(0.45) = 0, which
     * BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) { // View的宽 View的高
        int inSampleSize = 1;
        // 拿到原始图片的宽高
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;

        if (imageHeight > height || imageWidth > width) {
            final int halfHeight = imageHeight;
            final int halfWidth = imageWidth;
            // Calculate ratios of height and width to requested height and
            // width
            // 比较一下缩放比
            if (imageWidth > imageHeight) {
                inSampleSize = Math.round((float) halfHeight
                        / (float) height);
            } else {
                inSampleSize = Math.round((float) halfWidth / (float) width);
            }
        }
        return inSampleSize;
    }

    /**
     * 得到一张<b>已经经过裁剪的</b>bitmap
     * <p>
     *
     * @param resId     the res id
     * @param MaxWidth  the max width
     * @param MaxHeight the max height
     * @return sampled bitmap
     */
    public static Bitmap decodeSampledBitmap(int resId, int MaxWidth,
                                             int MaxHeight, Context context) {
        // 新建options,保存原始图片的长和宽
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置解析图片的method, 不会读入内存
        options.inJustDecodeBounds = true;

        // With inJustDecodeBounds set, only outWidth and outHeight are filled here; no pixel
        // memory is allocated.
        BitmapFactory.decodeResource(context.getResources(), resId, options);

        // 设置解析图片的配置
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        // RGB_565 takes two bytes per pixel with no alpha channel, half of ARGB_8888.
        options2.inPreferredConfig = Bitmap.Config.RGB_565;
        options2.inPurgeable = true;
        options2.inInputShareable = true;
        options2.inSampleSize = calculateInSampleSize(options, MaxWidth,
                MaxHeight);

        options2.inJustDecodeBounds = false;

        // decodeStream returns null if the stream cannot be decoded.
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, options2);
    }


    /**
     * Returns null for a missing or zero-length file and for any exception while reading or
     * decrypting; both streams are closed in finally, ignoring close errors.
     */
    public static String readHtmlFile(String filePath, boolean isFile) {
        FileInputStream is = null;
        ByteArrayOutputStream answerStream = null;
        try {
            Logger.info("readHTML", "readHTML...start fileName = " + filePath);
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                Logger.info("readHTML", "try...");
                is = new FileInputStream(file);
                Logger.info("readHTML", "readHTML...new FileInputStream");

                answerStream = new ByteArrayOutputStream();
                byte[] buf = new byte[40 * 1024];
                int len;
                while ((len = is.read(buf)) > 0) {
                    answerStream.write(buf, 0, len);
                }
                byte[] bs = answerStream.toByteArray();
                String html = new String(bs, "UTF-8");

                if (isFile) {
                    // The whole UTF-8 text is decrypted at once, with SourceIdResolver.sourceId as
                    // the key.
                    html = DesUtil.decrypt(html, SourceIdResolver.sourceId);
                }
                return html;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.info("readHTML", "ex = " + ex.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                }
            }
            if (answerStream != null) {
                try {
                    answerStream.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    // 设置屏幕亮度
    public static void setScreenBrightness(Activity activity, int value) {
        // 50 leaves the window unchanged; 0 is raised to 1 so brightness becomes 0.01 rather than
        // 0. Other values are divided by 100, e.g. 75 gives 0.75.
        if (value == 50) {
            return;
        } else if (value == 0) {
            value = 1;
        }
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        float f = value / 100.0f;
        mParams.screenBrightness = f;
        mWindow.setAttributes(mParams);
    }
}
