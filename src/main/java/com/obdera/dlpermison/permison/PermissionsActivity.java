/*
 * Runs a runtime permission request inside its own activity, which start() launches for a result.
 * With showDialog set to 1, it first shows an explanation and requests only after the user
 * confirms; otherwise it requests at once. If any permission is refused, it offers the app
 * settings through a second dialog. Every outcome goes out through PermissionDialogs before the
 * activity ends.
 */
package com.obdera.dlpermison.permison;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obdera.dlpermison.permison.dialog.PermissionDialogs;

/**
 * 功能描述：申请权限的透明页面，结果经PermissionDialogs通知调用方
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_SHOW_DIALOG = "showDialog";
    /**
     * A fixed code for requestPermissions, separate from the caller's requestCode.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Only a showDialog of 1 turns on the explanation dialog. The caller's requestCode is used for
     * startActivityForResult alone, never for the permission request.
     */
    public static void start(Activity activity, int requestCode, String title, String source, int showDialog, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_SHOW_DIALOG, showDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_SHOW_DIALOG, 0) == 1) {
            // 先说明申请原因，同意后再申请
            PermissionDialogs.showPermissionDialog(this, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_SOURCE),
                    new PermissionDialogs.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            requestPermissions(intent.getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
                        }

                        @Override
                        public void onCancel() {
                            // Declining the explanation ends as denied without asking the system
                            // at all.
                            PermissionDialogs.finishDenied(PermissionsActivity.this);
                        }
                    });
        } else {
            requestPermissions(intent.getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // One refused permission is enough: granting camera but refusing microphone still opens
        // the settings dialog, and the return skips the granted path below.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                PermissionDialogs.showSettingsDialog(this, getIntent().getStringExtra(EXTRA_TITLE), getString(com.obdera.dlpermison.R.string.permission_denied_msg),
                        new PermissionDialogs.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                PermissionDialogs.openAppSettings(PermissionsActivity.this);
                                // Opens the settings screen and then takes the same finishDenied
                                // path as cancelling.
                                PermissionDialogs.finishDenied(PermissionsActivity.this);
                            }

                            @Override
                            public void onCancel() {
                                PermissionDialogs.finishDenied(PermissionsActivity.this);
                            }
                        });
                return;
            }
        }
        setResult(0);
        // Reached only when every result is granted.
        PermissionDialogs.notifyResult(true);
        finish();
    }
}
