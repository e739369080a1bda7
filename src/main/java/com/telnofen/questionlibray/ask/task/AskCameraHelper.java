/*
 * Offers two ways to add images to a question or answer through a choice dialog. chooseImages
 * shows the dialog. The camera button goes to takePhoto, and every other button launches
 * LocalImagePicker with the current selection and maxImageCount as the limit. takePhoto creates a
 * target file, stores its path in photoPath and starts the system camera with that file as output,
 * so the caller reads getPhotoPath once its activity gets result code 1 back.
 */
package com.telnofen.questionlibray.ask.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.ask.localimage.LocalImagePicker;
import com.telnofen.questionlibray.ask.widget.AskPhotoDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 提问和回答时添加图片：拍照（请求码 1，照片路径在回到页面后由 getPhotoPath 取得）或从相册选（请求码 27）。
 */
public class AskCameraHelper {

    /** 最多可添加的图片数 */
    public static int maxImageCount = 3;

    private final Activity activity;

    /**
     * Set before the camera starts and overwritten on every new shot; nothing here clears it when
     * a capture is cancelled.
     */
    private String photoPath;

    public AskCameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 让用户选拍照（请求码 1）或从相册选（LocalImagePicker，请求码 27，带上已选的图片，最多 maxImageCount 张）。
     * 已选满 maxImageCount 张时不再打开相机。
     */
    public void chooseImages(final ArrayList<String> selected) {
        final AskPhotoDialog dialog = new AskPhotoDialog(activity, ResourceIds.Style.ask_loading);
        dialog.show();
        dialog.setupButtons(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Any button other than btn_camera opens the album picker.
                if (v.getId() == ResourceIds.Id.btn_camera) {
                    takePhoto(selected);
                } else {
                    LocalImagePicker.from(activity).setSelected(selected).setMode(maxImageCount).start();
                }
            }
        }, "拍照", "从相册选择");
        dialog.setupCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "取消");
    }

    private void takePhoto(ArrayList<String> selected) {
        // With maxImageCount 3, a list of three paths returns here with no feedback; a null list
        // counts as empty.
        if (selected != null && selected.size() >= maxImageCount) {
            return;
        }
        // Falls back to the internal cache when no external cache directory is available.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        // The millisecond timestamp keeps successive shots from overwriting each other.
        File photo = new File(dir, "ask_" + System.currentTimeMillis() + ".jpg");
        photoPath = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, 1);
    }

    /** 最近一次拍照的文件路径，未拍照时为 null */
    public String getPhotoPath() {
        return photoPath;
    }
}
