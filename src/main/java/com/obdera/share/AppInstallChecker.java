/*
 * Static helpers that check for installed packages by exact name, turn bitmaps into PNG bytes and
 * measure their memory size.
 */
package com.obdera.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AppInstallChecker {


    /**
     * Collects every installed package name and checks for an exact match with uri. A null package
     * list gives false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(uri);
    }

    public static byte[] compressToPng(Bitmap bmp, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. With recycle set to true, the
        // bitmap must not be used afterwards.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }

        byte[] result = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @TargetApi(12)
    public static int getBitmapByteSize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= 12) {
            return bitmap.getByteCount();
        }
        // Before API 12 the size is row bytes times height; for example, 400-byte rows over 300
        // rows give 120000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static boolean isQqInstalled(Activity activity) {
        boolean result = false;
        String[] qqPackageNames = new String[] { "com.tencent.mobileqq", "com.tencent.mobileqqi", "com.tencent.qqlite", "com.tencent.minihd.qq" };

        // Returns true as soon as any one of the listed package names is found installed.
        for (String item : qqPackageNames) {
            if (isAppInstalled(activity, item)) {
                result = true;
                break;
            }
        }
        return result;
    }

}
