/*
 * A RelativeLayout that watches touches on a separate view to detect a rightward swipe. It stores
 * the raw x of the press. On release it calls the listener if the finger moved right by more than
 * half this layout's width.
 */
package com.obdera.dlplayer.base.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 向右滑动超过一半宽度时通知关闭页面
 */
public class SlidingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }

    private OnSlidingFinishListener onSlidingFinishListener;
    private float downX;

    public SlidingFinishLayout(Context context) {
        super(context);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only touches on this view are tracked, and the call replaces any touch listener the view
     * already had.
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener onSlidingFinishListener) {
        this.onSlidingFinishListener = onSlidingFinishListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                // getWidth() / 2 uses integer division, so a 1081 px layout gives a threshold of
                // 540; a leftward swipe or a shorter one does nothing.
                if (event.getRawX() - downX > getWidth() / 2 && onSlidingFinishListener != null) {
                    onSlidingFinishListener.onSlidingFinish();
                }
                break;
        }
        // Returning true consumes every event, so the touch view's own click and scroll handling
        // never sees them.
        return true;
    }
}
