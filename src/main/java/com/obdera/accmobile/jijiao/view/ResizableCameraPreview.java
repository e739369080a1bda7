/*
 * Camera preview that passes the activity, camera id and scale type to CameraPreview, and also
 * records whether sizes with width and height swapped count as candidates.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Activity;

/**
 * 可按预览尺寸调整大小的摄像头预览
 */
public class ResizableCameraPreview extends CameraPreview {

    /**
     * 是否把宽高互换的尺寸也算作候选预览尺寸
     */
    private final boolean addReversedSizes;

    public ResizableCameraPreview(Activity activity, int cameraId, ScaleType scaleType, boolean addReversedSizes) {
        super(activity, cameraId, scaleType);
        this.addReversedSizes = addReversedSizes;
    }
}
