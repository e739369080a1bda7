/*
 * Animates a full-size image in from, and back out to, a thumbnail rectangle given by
 * setOriginalLocation. Both directions use originTransform, which gives the scale and translation
 * that make the view cover the thumbnail. transformIn jumps to that pose at alpha 0 and animates
 * to full size. transformOut animates from the current pose to it while fading out. When an
 * animation ends, the listener gets STATE_TRANSFORM_IN or STATE_TRANSFORM_OUT. Set the location
 * before either transform.
 */
package com.obdera.baseui.picture.imagewidget.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdera.baseui.picture.imagewidget.CcReplayLauncher;

/**
 * 大图：从缩略图位置放大进入（transformIn），缩回缩略图位置退出（transformOut），结束时回调状态
 */
public class SmoothPhoto extends ImageView {

    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;

    public interface TransformListener {
        void onTransformComplete(int status);
    }

    private static final long DURATION = 300;
    private int originalX;
    private int originalY;
    private int originalWidth;
    private int originalHeight;
    private TransformListener transformListener;
    private float tapX;
    /**
     * Last touch position, kept by the touch listener so the click listener can report where the
     * tap was.
     */
    private float tapY;

    public SmoothPhoto(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOriginalLocation(int locX, int locY, int width, int height) {
        originalX = locX;
        originalY = locY;
        originalWidth = width;
        originalHeight = height;
    }

    public void setOntransformListener(TransformListener listener) {
        transformListener = listener;
    }

    public void setOnViewTapListener(final CcReplayLauncher.OnViewTapListener listener) {
        // Replaces any touch or click listener set on this view earlier.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapX = event.getX();
                tapY = event.getY();
                // Returning false lets the event go on to the click handling.
                return false;
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewTap(v, tapX, tapY);
            }
        });
    }

    public void showWithoutTransform() {
        // Skips the animation; only alpha and scale are reset, and translation stays as it is.
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
    }

    public void transformIn() {
        // The start pose is set before the animation begins, so the first frame already covers the
        // thumbnail.
        startFrom();
        animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).alpha(1f).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyComplete(STATE_TRANSFORM_IN);
                    }
                }).start();
    }

    public void transformOut() {
        float[] target = originTransform();
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3]).alpha(0f)
                .setDuration(DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        notifyComplete(STATE_TRANSFORM_OUT);
                    }
                }).start();
    }

    private void startFrom() {
        float[] origin = originTransform();
        setScaleX(origin[0]);
        setScaleY(origin[1]);
        setTranslationX(origin[2]);
        setTranslationY(origin[3]);
        setAlpha(0f);
    }

    /** 缩放和平移，使控件正好盖在缩略图上 */
    private float[] originTransform() {
        // Before layout the view's size is 0, so the screen size is used instead.
        int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // A 200x150 thumbnail at (40, 300) on a 1080x1920 view gives sx = 200/1080 ≈ 0.185, sy =
        // 150/1920 ≈ 0.078, tx = 40 + 100 - 540 = -400 and ty = 300 + 75 - 960 = -585; a zero
        // thumbnail width or height keeps scale 1 on that axis.
        float sx = originalWidth > 0 ? (float) originalWidth / w : 1f;
        float sy = originalHeight > 0 ? (float) originalHeight / h : 1f;
        // Scaling pivots on the view's centre by default, so the translation moves that centre
        // onto the thumbnail's centre.
        float tx = originalX + originalWidth / 2f - w / 2f;
        float ty = originalY + originalHeight / 2f - h / 2f;
        return new float[]{sx, sy, tx, ty};
    }

    private void notifyComplete(int status) {
        if (transformListener != null) {
            transformListener.onTransformComplete(status);
        }
    }
}
