/*
 * Takes one screenshot at a time through the MediaProjection API. The constructor turns the
 * permission result (resultCode and data) into a MediaProjection and sizes a one-image RGBA
 * ImageReader to the screen. Each captureScreenshot mirrors the screen into that reader through a
 * virtual display, waits 800 ms, and converts the latest frame into a Bitmap for the callback.
 * Below Lollipop, neither step does anything.
 */
package com.obdera.accmobile.newplayer.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;

import com.obdera.app.AppContext;

import java.nio.ByteBuffer;

public class ScreenCapture {
    /**
     * Static, so it is shared by all instances, and each new ScreenCapture replaces it.
     */
    private static ImageReader imageReader;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ScreenshotCallback callback;

    public interface ScreenshotCallback {
        void onCaptured(Bitmap bitmap);
    }

    public ScreenCapture(int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjection = getProjectionManager().getMediaProjection(resultCode, data);
            // maxImages is 1, so only one frame can be held until it is closed.
            imageReader = ImageReader.newInstance(getScreenWidth(), getScreenHeight(), PixelFormat.RGBA_8888, 1);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void createVirtualDisplay() {
        // A new virtual display is created on every capture call; it is released once the frame is read.
        virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", getScreenWidth(), getScreenHeight(), Resources.getSystem().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    private MediaProjectionManager getProjectionManager() {
        return (MediaProjectionManager) AppContext.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    private int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    private int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void captureScreenshot(final ScreenshotCallback screenshotCallback) {
        callback = screenshotCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createVirtualDisplay();
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one; the callback also runs on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Image image = imageReader.acquireLatestImage();
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    // If no frame arrived within the delay, the callback is never invoked.
                    if (null == image) {
                        return;
                    }
                    final int width = image.getWidth();
                    final int height = image.getHeight();
                    final Image.Plane[] planes = image.getPlanes();
                    final ByteBuffer buffer = planes[0].getBuffer();
                    //每个像素的间距
                    int pixelStride = planes[0].getPixelStride();
                    //总的间距
                    int rowStride = planes[0].getRowStride();
                    // Rows may be padded: width 1080, pixelStride 4 and rowStride 4352 give
                    // rowPadding 32 and bitmapWidth 1088. The buffer is copied at 1088 pixels wide
                    // and then cropped back to 1080.
                    int rowPadding = rowStride - pixelStride * width;
                    int bitmapWidth = width + rowPadding / pixelStride;
                    Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
                    bitmap.copyPixelsFromBuffer(buffer);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
                    // Closing the image frees the reader's only slot for the next capture.
                    image.close();

                    if (screenshotCallback != null) {
                        screenshotCallback.onCaptured(bitmap);
                    }
                }
            }, 800);

        }
    }
}
