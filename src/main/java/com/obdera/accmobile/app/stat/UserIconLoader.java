/*
 * Shows the logged-in user's avatar in an ImageView, trying sources from fastest to slowest. A
 * default image appears at once. The loader then checks a static in-memory map keyed by ssouid
 * plus image URL, then the file cache, and finally loads over the network with Glide when the URL
 * starts with http. Each bitmap set directly is first scaled to 140 by 140. The map is cleared
 * entirely when it grows past ten entries or after an OutOfMemoryError.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.home.utils.GlideImageUtil;
import com.obdera.baseui.picture.cache.ImageFileCache;
import com.obdera.framework.util.NetworkUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用户图像加载工具
 */

public class UserIconLoader {

    /**
     * Entries are never removed one at a time; trimCache and out-of-memory handling clear the
     * whole map.
     */
    private static Map<String, Bitmap> memoryCache = new LinkedHashMap<String, Bitmap>();

    public static Bitmap scaleBitmap(Bitmap bmp, int destW, int destH) {
        int imgw = bmp.getWidth();
        int imgh = bmp.getHeight();

        int newW = destW;
        int newH = destH;

        Matrix matrix = new Matrix();
        // Width and height scale separately, so aspect ratio is not kept: a 280×140 bitmap becomes
        // 140×140 with factors 0.5 and 1.0.
        matrix.postScale(newW / (float) imgw, newH / (float) imgh);
        Bitmap dstbmp = Bitmap.createBitmap(bmp, 0, 0, imgw, imgh, matrix, true);
        return dstbmp;
    }

    public static void clearMemoryCache() {
        memoryCache.clear();
    }

    public static void loadUserIcon(Context context, ImageView imageView) {
        try {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_nan);
            setScaledBitmap(imageView, defaultBitmap);

            String ssouid = UserSession.getSsouid();
            // The image URL stored for this ssouid is the file-cache key and, prefixed with the
            // ssouid, the memory-cache key.
            String userkey = AppPreferences.getInstance2().getImageUrl(ssouid);
            Log.d("UserIconTools", "url=" + userkey);
            Bitmap bitmap = memoryCache.get(UserSession.getSsouid() + userkey);
            if (bitmap == null) {
                // With no stored URL, only the default image remains.
                if (!TextUtils.isEmpty(userkey)) {
                    try {
                        //从本地缓存中获取图片
                        bitmap = ImageFileCache.getInstance().getBitmap(userkey, context);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        clearMemoryCache();
                    }

                    if (bitmap != null) {
                        Log.d("UserIconTools", "get from file cache");
                        setScaledBitmap(imageView, bitmap);
                        // Trimming before the put lets the map reach 11 entries: at 10 nothing is
                        // cleared and the put makes 11, while the next insertion clears all and
                        // leaves 1.
                        trimCache();
                        memoryCache.put(UserSession.getSsouid() + userkey, bitmap);

                    } else {
                        // The network path does not fill the memory cache, and Glide shows def_nan
                        // until its load completes.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            if (userkey.startsWith("http")) {
                                GlideImageUtil.displayUrlWithPlaceholder(context, imageView, userkey, R.drawable.def_nan);
                            }
                        }
                    }
                }

            } else {
                Log.d("UserIconTools", "get from memory cache");
                setScaledBitmap(imageView, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            clearMemoryCache();
        }
    }

    private static void setScaledBitmap(ImageView imageView, Bitmap defaultBitmap) {
        try {
            Bitmap scaledBitmap = scaleBitmap(defaultBitmap, 140, 140);
            imageView.setImageBitmap(scaledBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private static void trimCache() {
        int cacheSize = memoryCache.size();
        if (cacheSize > 10) {
            clearMemoryCache();
        }
    }
}
