/*
 * Tells callers whether the app currently holds one named permission, by passing the context and
 * permission string to ContextCompat.checkSelfPermission and comparing its result.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * <p> 类名 : PermissionUtil </p>
 * <p> 描述 :                    <b><能否拿到某个权限></b>  </p>
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        // 只会返回granted或者denied两个结果
        int checkSelfPermission = ContextCompat.checkSelfPermission(context,
                permission);
        // Denied maps to false; only PERMISSION_GRANTED reaches true.
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

}
