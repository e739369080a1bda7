/*
 * Checks whether both external-storage read and write permissions are granted and, if not, asks
 * the user for both at once. The stored context is cast to Activity for the request, so callers
 * must pass an Activity; PickerCallback passes its picker activity. A false result means a request
 * was just sent, and the user's answer arrives later through the activity's permission callback
 * with request code 28.
 */
package com.telnofen.questionlibray.ask.localimage.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Checks and requests storage permission
     *
     * @return true Granted permission
     */
    public boolean checkStoragePermission() {
        int r = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int w = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both must be granted. If only one is granted, the code still requests the pair.
        if (r == PackageManager.PERMISSION_GRANTED && w == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        28);
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        28);
            }
        }
        // Reached only after a request was sent. It returns false even if the user later grants
        // access, so the caller must check again once the result arrives.
        return false;
    }

}
