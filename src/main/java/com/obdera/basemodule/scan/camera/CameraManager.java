/*
 * A single shared scanner camera: init creates the instance on the application context, and get
 * returns it, or null before init. Callers open the camera on a surface, start the preview, then
 * request single frames and focus runs, which arrive as Handler messages. stopPreview and
 * closeDriver undo those steps in reverse.
 */
package com.obdera.basemodule.scan.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 扫描取景：按屏幕大小算出居中的取景框（宽的 5/8 的正方形）；打开相机，预览帧与自动对焦交给调用者的 Handler
 */
public final class CameraManager {
    private static CameraManager cameraManager;
    private final Context context;
    private Rect framingRect;
    private Camera camera;
    private Camera.Size previewSize;
    private final FocusCallback focusCallback = new FocusCallback();

    private CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        // Only the first call creates the instance; contexts passed in later calls are ignored.
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // For a 1080x1920 screen, side = 1080*5/8 = 675, left = (1080-675)/2 = 202 and top =
            // (1920-675)/2 = 622, giving Rect(202, 622, 877, 1297). The rectangle is computed once
            // and cached.
            int side = Math.min(dm.widthPixels, dm.heightPixels) * 5 / 8;
            int left = (dm.widthPixels - side) / 2;
            int top = (dm.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none; that case becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // Rotates the on-screen preview by 90 degrees; the frame data passed to callbacks
            // keeps the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // Read once, when the camera opens, and sent as the width and height with every frame.
            previewSize = camera.getParameters().getPreviewSize();
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            // Clears any pending one-shot request first, so no frame is delivered after the
            // preview stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
        }
    }

    /**
     * 下一帧预览送到 handler：what 为 message，obj 为 NV21 数据，arg1/arg2 为宽高
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null) {
            // One-shot: exactly one frame is sent, so the caller must ask again after handling
            // each frame.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    handler.obtainMessage(message, previewSize.width, previewSize.height, data).sendToTarget();
                }
            });
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null) {
            focusCallback.setHandler(handler, message);
            camera.autoFocus(focusCallback);
        }
    }
}
