/*
 * Asks in one request for whichever of the audio recording, camera and external-storage write
 * permissions the activity does not yet hold. The three checks run in a fixed order, so the
 * requested array keeps that order with the granted permissions left out. For example, if only the
 * camera permission is missing, the request holds just CAMERA.
 */
package com.telnofen.questionlibray.faqcontent.submit;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {


    /**
     * All missing permissions are requested together in a single request with request code 1.
     */
    public static void requestPermissions(Activity activity) {
        List<String> missing = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.RECORD_AUDIO);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // When all three permissions are already granted, no request is made and the activity
        // receives no permission result.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }

}
