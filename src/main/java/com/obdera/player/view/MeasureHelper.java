/*
 * Turns a parent's measure specs, plus the video's size, its rotation and an integer aspect mode,
 * into a measured width and height. Callers set those three inputs, call doMeasure from onMeasure,
 * then read the two getters, which hold the last result. Mode 3 takes the specs as given. Mode 1
 * fills the box and may overflow it, and mode 2 caps the fitted size at the video's own pixels.
 * Modes 4 and 5 fit a forced 16:9 or 4:3 shape, and any other mode fits the video's own shape.
 */
package com.obdera.player.view;

import android.view.View;

import com.obdera.player.PlayerLog;

import java.lang.ref.WeakReference;

public final class MeasureHelper {

    private WeakReference<View> viewRef;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private int measuredWidth;
    private int measuredHeight;
    private int aspectMode = 0;

    public MeasureHelper(View view) {
        viewRef = new WeakReference<>(view);
    }


    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
    }


    public void setVideoRotation(int degree) {
        videoRotation = degree;
    }

    public void setAspectMode(int mode) {
        this.aspectMode = mode;
    }


    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For 90 or 270 degrees the specs are swapped, so the box is measured in the video's
        // unrotated orientation; 180 leaves them as they are.
        if (videoRotation == 90 || videoRotation == 270) {
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        // getDefaultSize gives the video side only for an UNSPECIFIED spec, and the spec size
        // otherwise.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);

        if (aspectMode == 3) {
            // 直接使用测量规格
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        } else if (videoWidth > 0 && videoHeight > 0) {
            PlayerLog.info("MeasureHelper", "doMeasure size: " + width + "-" + height);

            float aspectRatio;

            switch (aspectMode) {
                case 4: // 16:9
                    aspectRatio = 16 / 9f;
                    if (videoRotation == 90 || videoRotation == 270)
                        aspectRatio = 9 / 16f;
                    break;

                case 5: // 4:3
                    aspectRatio = 4 / 3f;
                    if (videoRotation == 90 || videoRotation == 270)
                        aspectRatio = 3 / 4f;
                    break;

                default:
                    aspectRatio = (float) videoWidth / videoHeight;
                    break;
            }

            boolean w;

            // True when the target shape is wider than the box, e.g. a 16:9 video (1.78) against a
            // 1080x1920 box (1080/1920 = 0.5625).
            if (aspectRatio > (float) width / height) w = true;
            else w = false;

            switch (aspectMode) {
                case 1:
                    if (w) {
                        // Fill: in that example the width grows to (int)(1920 * 16/9) = 3413,
                        // wider than the box.
                        width = (int) (height * aspectRatio);
                    } else {
                        height = (int) (width / aspectRatio);
                    }
                    break;

                case 2:
                    if (w) {
                        width = Math.min(videoWidth, width);
                        height = (int) (width / aspectRatio);
                    } else {
                        height = Math.min(videoHeight, height);
                        width = (int) (height * aspectRatio);
                    }
                    break;

                // Fit, used by modes 0, 4, 5 and any unlisted mode: the same example keeps width
                // 1080 and sets height to (int)(1080 / (16/9)) = 607.
                default:
                    if (!w) {
                        width = (int) (height * aspectRatio);
                    } else {
                        height = (int) (width / aspectRatio);
                    }
                    break;
            }
        }
        measuredWidth = width;
        measuredHeight = height;
        PlayerLog.info("MeasureHelper", "original size: " + videoWidth + "-" + videoHeight + "\nchanged view size: " + width + "-" + height);
    }


    public int getMeasuredWidth() {
        return measuredWidth;
    }


    public int getMeasuredHeight() {
        return measuredHeight;
    }
}
