/*
 * Recognises a swipe-back gesture from a stream of touch events. The press position is remembered
 * on ACTION_DOWN, and on ACTION_UP the gesture is judged: it must go far enough to the right and
 * be mostly horizontal. The press position is held in static fields, so every caller shares it,
 * and events must be fed in order from down to up.
 */
package com.obdera.accmobile.jijiao.util;

import android.content.res.Resources;
import android.view.MotionEvent;

/**
 * 右滑返回手势：按下后向右滑过一段距离（横向为主）再抬起
 */
public class TouchUtils {

    private static final int MIN_DISTANCE_DP = 100;

    /**
     * Raw screen coordinates from the last ACTION_DOWN, shared by all callers.
     */
    private static float downX;
    private static float downY;

    /**
     * 在 dispatchTouchEvent 中逐个传入事件；抬起时构成右滑返回手势则返回 true
     */
    public static boolean isSwipeBack(MotionEvent ev, boolean enabled) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return false;
            case MotionEvent.ACTION_UP:
                // The press is always recorded, even when the gesture is disabled; only the
                // decision on release is blocked.
                if (!enabled) {
                    return false;
                }
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // The distance is converted from dp to pixels using the system density. For
                // example, at density 2 the threshold is 200 px, so a move with dx 250 and
                // vertical drift 100 (less than 125) counts as a swipe, while drift 130 does not.
                float min = MIN_DISTANCE_DP * Resources.getSystem().getDisplayMetrics().density;
                return dx > min && dy < dx / 2;
            default:
                return false;
        }
    }
}
