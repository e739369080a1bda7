/*
 * Lets the user add images either by taking a photo or by picking from the gallery. showPickDialog
 * first requests the camera and storage permissions, and only on grant builds a dialog. Its camera
 * button calls takePhoto, and its file button opens LocalImagePicker limited to maxCount, with the
 * earlier selection preselected. takePhoto writes the new file's path into the static capturedPath
 * before launching the camera with request code 1. The host then reads that path back through
 * getCapturedPath once its activity result arrives.
 */
package com.obdera.accmobile.faq.ask;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.accmobile.faq.ui.widget.FaqAskBodyHolder;
import com.obdera.accmobile.faq.ui.widget.FaqPhotoDialog;
import com.telnofen.questionlibray.ask.localimage.LocalImagePicker;
import com.obdera.dlpermison.permison.callback.PermissionCallback;
import com.obdera.dlpermison.permison.dialog.PermissionDialogs;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class FaqCameraHelper {
    /**
     * Passed to PermissionDialogs in showPickDialog; the pick dialog is built only after
     * onGranted.
     */
    private final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created anew on each granted request; the button listeners cancel it through this field.
     */
    private FaqPhotoDialog cameraDialog;
    /**
     * Limit handed to LocalImagePicker; it is read when the file button is clicked, so setMaxCount
     * affects any later click.
     */
    private int maxCount = 3;
    private FaqAskBodyHolder callbackView;
    private Activity activity;

    /**
     * Static, so it is shared by all instances; each takePhoto overwrites it and getCapturedPath
     * returns the latest value, or null before any launch.
     */
    private static String capturedPath;
    /**
     * Appended to the package name to form the FileProvider authority on API 24 and later; that
     * authority must match a provider declared for the app.
     */
    private final String fileProviderSuffix = ".fileprovider";


    public FaqCameraHelper(Activity activity, FaqAskBodyHolder callbackView) {
        this.activity = activity;
        this.callbackView = callbackView;
    }

    /**
     * Millisecond timestamp plus .jpg; two calls in the same millisecond would produce the same
     * name.
     */
    private String generateFileName() {
        return System.currentTimeMillis() + ".jpg";
    }

    /**
     * Photos go to the public DCIM directory on external storage, not to app-private storage.
     */
    private String getCameraDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    // 拍照
    public void takePhoto() {
        // Without mounted external storage the DCIM file cannot be written, so the user gets a
        // toast and the camera is not started.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            ToastUtil.showToast(activity, "SD卡不可用", Toast.LENGTH_SHORT);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {

            // The name is computed once, so capturedPath and the URI handed to the camera point at
            // the same file.
            String filename = generateFileName();
            capturedPath = getCameraDirectory() + File.separator + filename;

            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, activity.getPackageName
                        () + fileProviderSuffix, new File(getCameraDirectory(), filename));
            } else {
                uri = Uri.fromFile(new File(getCameraDirectory(), filename));
            }
            // EXTRA_OUTPUT makes the camera app write the full image to this URI instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 1: the host's onActivityResult must check for it and then read
            // getCapturedPath for the file.
            activity.startActivityForResult(intent, 1);

        } catch (Exception e) {
            // Any failure building the URI or launching is only printed; the user sees nothing,
            // and capturedPath already holds the new path.
            e.printStackTrace();
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * selectedPaths are passed to the gallery picker as the current selection.
     */
    public void showPickDialog(final ArrayList<String> selectedPaths) {
        // Without an activity neither the permission request nor the dialog can be shown, so the
        // call does nothing.
        if (activity == null) {
            return;
        }
        PermissionDialogs.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted() {
                cameraDialog = new FaqPhotoDialog(activity, R.style.MyDialogStyle,
                        R.layout.view_faq_camera_dialog);
                try {
                    // A failed show is only printed; the listeners below are attached either way.
                    cameraDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // One listener serves both buttons and branches on the view id; the two strings
                // label the camera and gallery buttons.
                cameraDialog.setCameraAndFileButtons(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        try {
                            cameraDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (v.getId() == R.id.btn_camera) {
                            takePhoto();
                        }

                        if (v.getId() == R.id.btn_file) {
                            // maxCount is passed both as the limit and as the mode value;
                            // selectedPaths preselects earlier picks, and preview is enabled.
                            LocalImagePicker.from(activity)
                                    .setMaxCount(maxCount)
                                    .setMode(maxCount)
                                    .setMaxTip("Limit Reached!")
                                    .setEmptyText("Nothing Selected")
                                    .setSelected(selectedPaths)
                                    .setShowPreview(true)
                                    .start();
                            try {
                                cameraDialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "拍照", "从相册选择");

                cameraDialog.setCancelButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickTracker.onClick(v);
                        try {
                            cameraDialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, "取消");
            }

            // On denial nothing is shown and no dialog is built.
            @Override
            public void onDenied() {

            }
        }, activity.getString(R.string.request_camera_title), activity.getString(R.string.request_camera_msg), permissions);

    }

    /**
     * Returns the path from the latest takePhoto on any instance; the file exists only if the
     * camera actually saved it there.
     */
    public String getCapturedPath() {
        return capturedPath;
    }
}
