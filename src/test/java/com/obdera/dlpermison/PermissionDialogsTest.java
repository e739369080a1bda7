/*
 * Exercises PermissionDialogs.requestPermissions through Robolectric activities. When the
 * permission is already held, the callback answers at once. Otherwise a PermissionsActivity is
 * started for result, and its handling of the permission result drives the callback. The callback
 * appends each answer to a buffer, so an exact match also proves it fired only once. The asking
 * screen is built from the very intent the caller started, and it is expected to finish after
 * answering.
 */
package com.obdera.dlpermison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obdera.dlpermison.permison.PermissionsActivity;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {
    private final StringBuilder answers = new StringBuilder();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            answers.append("granted;");
        }

        @Override
        public void onDenied() {
            answers.append("denied;");
        }
    };

    @Test
    public void grantedPermissionIsReportedAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting through the shadow application means no asking screen is needed, and the answer
        // is already there when the call returns.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionDialogs.requestPermissions(activity, callback, "title", "scan", new String[]{Manifest.permission.CAMERA});
        assertEquals("granted;", answers.toString());
    }

    @Test
    public void missingPermissionIsAskedAndADenialReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialogs.requestPermissions(activity, callback, "title", "scan", new String[]{Manifest.permission.CAMERA});
        // The request is expected to leave a started-for-result intent aimed at
        // PermissionsActivity; it is reused to build that screen, so the screen gets the same
        // extras.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), asked.getComponent().getClassName());

        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get();
        // After a denial a dialog appears, and its cancel button must report denied and close the
        // asking screen.
        asking.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.tv_cancel).performClick();
        assertEquals("denied;", answers.toString());
        assertTrue(asking.isFinishing());
    }

    @Test
    public void permissionGrantedInTheAskingScreenIsReported() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the varargs overload with an empty title. Here a dialog is already showing once the
        // asking screen starts, and its confirm button is clicked before the grant arrives.
        PermissionDialogs.requestPermissions(activity, callback, "", "scan", 1, Manifest.permission.CAMERA);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, asked).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        asking.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted;", answers.toString());
        assertTrue(asking.isFinishing());
    }
}
