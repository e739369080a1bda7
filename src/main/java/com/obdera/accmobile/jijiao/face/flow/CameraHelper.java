/*
 * Releases a Camera, tolerating errors at each step.
 */
package com.obdera.accmobile.jijiao.face.flow;

import android.hardware.Camera;

/**
 * 摄像头的释放
 */
public class CameraHelper {

    /**
     * 停止预览、取消回调并释放摄像头；camera 为 null 时什么也不做
     */
    public static void release(Camera camera) {
        if (camera == null) {
            return;
        }
        try {
            // The preview callback is cleared and the preview stopped first, so no frames arrive
            // while the camera is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is a separate try, so release still runs when stopping the preview throws. The
        // camera object must not be used after this.
        try {
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
