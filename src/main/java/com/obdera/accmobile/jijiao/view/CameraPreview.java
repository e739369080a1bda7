/*
 * A SurfaceView that opens the camera with the given ID and starts preview as soon as its surface
 * exists. When the surface is destroyed, the camera is released through CameraHelper. The camera
 * field is the only state shared between the callbacks and release(), and it is set back to null
 * after every release.
 */
package com.obdera.accmobile.jijiao.view;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.accmobile.jijiao.face.flow.CameraHelper;

/**
 * 摄像头预览：表面建立时打开指定摄像头并开始预览，release 时释放
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 预览画面在视图中的缩放方式
     */
    public enum ScaleType {
        FitToParent,
        CenterCrop
    }

    protected final Activity activity;
    protected final int cameraId;
    protected final ScaleType scaleType;
    protected Camera camera;

    public CameraPreview(Activity activity, int cameraId, ScaleType scaleType) {
        super(activity);
        this.activity = activity;
        this.cameraId = cameraId;
        this.scaleType = scaleType;
        // Registering itself as the callback is what makes surfaceCreated and surfaceDestroyed
        // open and free the camera.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // If opening or starting preview fails, the partly opened camera is released at once,
            // and camera becomes null.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * Can be called both by the surface callback and from outside. camera is null afterwards, so a
     * second call passes null to CameraHelper.
     */
    public void release() {
        CameraHelper.release(camera);
        camera = null;
    }
}
