/*
 * Loads a bitmap from a URL off the main thread and hands a 150 by 150 copy to a callback on the
 * main thread. doInBackground fetches through loadBitmap only when the network check passes and
 * the URL is non-empty. onPostExecute passes the result to showBitmap, which uses the launcher
 * icon in place of a null result.
 */
package com.obdera.accmobile.app.stat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.framework.util.NetworkUtil;

/**
 * 耗时获取bitmap任务
 */
public class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
    public Activity activity;
    public BitmapCallback callback;

    public BitmapLoadTask(Activity activity, BitmapCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    /**
     * 获取bitmap数据
     */
    protected Bitmap loadBitmap(String... params) {
        Bitmap bitmap = null;
        // Only the first argument is read, so execute must be given at least one.
        String url = params[0];
        if (NetworkUtil.isNetworkAvailable(activity) && !TextUtils.isEmpty(url)) {
            bitmap = GlideImageUtil.loadBitmapSync(activity, url);
        }
        return bitmap;
    }


    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    /**
     * 展示bitmap
     */
    protected void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
        }
        // Scaling is applied with filtering to the downloaded image and to the fallback icon
        // alike, so the callback always gets a 150 by 150 bitmap.
        bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        callback.onBitmapReady(bitmap);
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
