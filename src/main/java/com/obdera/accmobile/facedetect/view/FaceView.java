/*
 * Opens a camera when the surface is created, shows its preview and starts hardware face
 * detection. The first detected face triggers one JPEG capture, which is handed to the callback.
 * The detecting flag is cleared before the shot, so later face events are ignored until
 * startDetect or restartDetect is called. The callback and camera id must be set before the
 * surface exists. When the surface is destroyed, detection and preview stop and the camera is
 * released.
 */
package com.obdera.accmobile.facedetect.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 人脸采集视图：打开摄像头预览，检测到人脸时拍下一张照片（JPEG）交给回调；
 * 一次采集后停止检测，调用 restartDetect / startDetect 再次检测。
 */
public class FaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface CallBack {
        void onCaptured(byte[] image);
    }

    /**
     * Read only in surfaceCreated, so setCamaraId has no effect on a camera that is already open.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private Camera camera;
    private CallBack callBack;
    /**
     * True only between startDetect and the next capture or stop; it keeps one face burst from
     * causing several captures.
     */
    private boolean detecting;

    public FaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCamaraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Any failure here, in opening, preview or detection, is caught and the camera is
            // released, leaving camera null and every later call a no-op.
            camera = Camera.open(cameraId);
            camera.setPreviewDisplay(holder);
            camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera cam) {
                    // Face events can arrive many times per second, and only the first while
                    // detecting leads to a capture.
                    if (detecting && faces != null && faces.length > 0) {
                        capture();
                    }
                }
            });
            camera.startPreview();
            startDetect();
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detection and preview are stopped before release, because a released camera can no
        // longer be used.
        stopDetect();
        stopPreview();
        release();
    }

    private void capture() {
        // The flag is cleared before the shot, so face events that arrive while the picture is
        // taken do not start a second capture.
        detecting = false;
        camera.stopFaceDetection();
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                if (callBack != null) {
                    callBack.onCaptured(data);
                }
                // Preview is restarted after the callback, but detection stays off until
                // startDetect is called again.
                cam.startPreview();
            }
        });
    }

    public void startDetect() {
        // Does nothing without a camera or when detection is already running, so repeated calls
        // are harmless.
        if (camera != null && !detecting) {
            detecting = true;
            camera.startPreview();
            camera.startFaceDetection();
        }
    }

    /**
     * Stops and starts again, which forces a fresh startFaceDetection even while detecting is
     * already true.
     */
    public void restartDetect() {
        stopDetect();
        startDetect();
    }

    public void stopDetect() {
        if (camera != null && detecting) {
            detecting = false;
            camera.stopFaceDetection();
        }
    }

    /** 回到初始状态：停止检测，保留预览 */
    public void resetView() {
        stopDetect();
    }

    /** 停止预览，保留摄像头：startDetect 再次预览并检测 */
    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
        // The flag is cleared even with no camera, so the next startDetect does not skip its work.
        detecting = false;
    }

    private void release() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }
}
