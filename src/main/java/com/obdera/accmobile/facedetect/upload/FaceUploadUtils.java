/*
 * Starts an upload of one image held in memory. The bytes are first written to a temp file. A
 * SingleImageUploadTask then sends that file, with a main-looper handler for progress messages and
 * upload errors.
 */
package com.obdera.accmobile.facedetect.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.facedetect.util.BitmapUtils;

import java.io.File;

public class FaceUploadUtils {


    /**
     * 上传图片文件
     *
     * @param imgBytes 图片文件
     * @param context
     * @param callback 上传回调
     */
    public static void uploadImage(byte[] imgBytes, Context context, UploadCallback callback) {
        Log.d("FaceUploadUtils", "UploadImageFile: thread ==" + Thread.currentThread().getName());
        // Null or empty bytes, a null context or callback, or a temp file that was not written all
        // return silently, so the callback hears nothing of them.
        if (imgBytes == null || imgBytes.length <= 0) {
            return;
        }
        if (context == null) {
            return;
        }
        if (callback == null) {
            return;
        }

        String imagePath = BitmapUtils.saveBytesToTempFile(imgBytes, context);
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        // A main-looper handler lets progress and error posts reach the UI thread even when this
        // is called from another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        SingleImageUploadTask task = new SingleImageUploadTask(imagePath, handler);
        task.setCallback(callback);
        task.start2();
    }

}
