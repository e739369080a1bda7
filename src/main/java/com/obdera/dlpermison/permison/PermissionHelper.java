/*
 * Checks whether any of the given permissions is still not granted to the app.
 */
package com.obdera.dlpermison.permison;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 功能描述：权限检查
 */
public class PermissionHelper {
    private final Context context;

    public PermissionHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    // 是否缺少其中某个权限
    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            // Returns on the first denied permission; an empty argument list returns false.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return true;
            }
        }
        return false;
    }
}
