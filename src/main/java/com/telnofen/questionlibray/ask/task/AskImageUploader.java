/*
 * Compresses an image file to a cache JPEG off the main thread before upload. Callers chain with,
 * load, setMode and setCallback, then call start. start runs compress on a new thread and posts
 * the resulting file back to the main looper. compress reads the image size first, picks a
 * power-of-two sample size, decodes, and writes JPEG at quality 80, falling back to the original
 * file whenever decoding or writing fails.
 */
package com.telnofen.questionlibray.ask.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.telnofen.questionlibray.ask.callback.ImageLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：按模式缩小并存为 JPEG，完成后在主线程回调 onFileReady（失败时回调原文件）。
 * 模式 1 把长边缩到 1280 像素以内。
 */
public class AskImageUploader {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private File source;
    private String name;
    private int mode;
    private ImageLoadCallback callback;

    private AskImageUploader(Context context) {
        // Keeps the application context, so the worker thread holds no reference to the caller's
        // activity.
        this.context = context.getApplicationContext();
    }

    public static AskImageUploader with(Context context) {
        return new AskImageUploader(context);
    }

    /**
     * Must be called before start: compress reads source and uses id in the output file name.
     */
    public AskImageUploader load(File file, String id) {
        this.source = file;
        this.name = id;
        return this;
    }

    public AskImageUploader setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AskImageUploader setCallback(ImageLoadCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The fields are read on the worker thread, so configuration belongs before this call.
     */
    public void start() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File compressed;
                try {
                    compressed = compress();
                } catch (RuntimeException e) {
                    compressed = source;
                }
                final File result = compressed;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no callback set, the result is dropped.
                        if (callback != null) {
                            callback.onFileReady(result);
                        }
                    }
                });
            }
        }).start();
    }

    File compress() {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(source.getPath(), bounds);
        int sample = 1;
        if (mode == 1) {
            // Halves until the long side fits: a 4000x3000 image tries 4000, then 2000, then 1000,
            // ending with sample 4. Other modes keep sample 1, so only the re-encode applies.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        // An unreadable or unsupported file returns the original unchanged.
        if (bitmap == null) {
            return source;
        }
        // Name plus timestamp keeps repeated compressions of the same id distinct.
        File out = new File(context.getCacheDir(), name + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out;
        } catch (IOException e) {
            return source;
        } finally {
            // Recycled in finally, so the pixels are freed whether writing succeeded or not.
            bitmap.recycle();
        }
    }
}
