/*
 * An ImageView that scales itself about its centre between 1 and a maximum, and reports confirmed
 * single taps. A GestureDetector sees each touch first; since onDown returns true, it keeps
 * receiving the gesture, so taps are found even with no click listener set.
 */
package com.obdera.baseui.picture.imagewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 可缩放的图片视图：按给定比例放大（不超过最大比例），单击时通知监听者
 */
public class PhotoView extends ImageView {
    private float maxScale = 3f;
    private PhotoViewAttacher.OnViewTapListener tapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture; otherwise later events of it would not
                // arrive.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed waits out the double-tap timeout, so it fires a short delay
                // after release.
                if (tapListener != null) {
                    tapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /** 以视图中心缩放，比例限制在 1 到最大比例之间 */
    public void setScale(float scale) {
        // With maxScale 3, scale 5 gives 3 and 0.5 gives 1; changing maxScale later does not
        // re-clamp the current scale.
        float s = Math.max(1f, Math.min(scale, maxScale));
        setScaleX(s);
        setScaleY(s);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        this.tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector consumes each down event, so ImageView's own handling does not see the
        // start of a gesture.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
