package com.telnofen.questionlibray.ask.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

/**
 * 提问和回答时添加图片：打开相机拍照（请求码 1），照片路径在回到页面后由 getPhotoPath 取得。
 */
public class AskCameraHelper {

    /** 最多可添加的图片数 */
    public static int maxImageCount = 3;

    private final Activity activity;

    private String photoPath;

    public AskCameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 已选满 maxImageCount 张时不再打开相机。
     */
    public void chooseImages(ArrayList<String> selected) {
        if (selected != null && selected.size() >= maxImageCount) {
            return;
        }
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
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
