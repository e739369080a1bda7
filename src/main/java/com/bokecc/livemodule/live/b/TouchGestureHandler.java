/*
 * Classifies touch sequences on a view into horizontal drags, vertical drags in the left quarter,
 * the right quarter or the middle, single taps and double taps, and reports them to a
 * GestureListener. ACTION_DOWN resets state and records the start point and region bounds.
 * ACTION_MOVE fixes the gesture type once movement passes the slop and sends a level clamped to
 * [-1, 1]. ACTION_UP or ACTION_CANCEL either posts the end callback or, for a plain tap, schedules
 * a delayed single-tap report, with state shared between touch calls and the posted runnables
 * through fields.
 */
package com.bokecc.livemodule.live.b;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obdera.framework.log.Logger;
import com.obdera.framework.util.SafeHandler;

public class TouchGestureHandler {

    /**
     * Type codes passed to the listener; gestureType holds -1 while no gesture has been chosen.
     */
    private static final int TYPE_HORIZONTAL = 1;
    private static final int TYPE_LEFT_VERTICAL = 2;
    private static final int TYPE_RIGHT_VERTICAL = 3;
    private static final int TYPE_DOUBLE_TAP = 4;
    private static final int TYPE_SINGLE_TAP = 5;
    private static final int TYPE_VERTICAL = 6;

    private GestureListener listener;

    public interface GestureListener {
        void onGestureStart(int gestureType, MotionEvent event);

        void onGestureMove(int gestureType, float level, MotionEvent event);

        void onGestureEnd(int gestureType, float level, MotionEvent event);
    }

    /**
     * The handler is built on the main looper, and scheduleHold posts the delayed single-tap
     * report through it.
     */
    public TouchGestureHandler(GestureListener listener) {
        this.listener = listener;
        this.handler = new SafeHandler(Looper.getMainLooper());
    }

    public boolean onTouch(View v, final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Kept so the delayed runnables can hand the latest event to the listener.
        this.lastEvent = event;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Logger.log("LiveRoomLayout HandleTouchEvent", "ACTION_DOWN ");
            reset();
            downX = x;
            downY = y;
            viewWidth = v.getWidth();
            viewHeight = v.getHeight();
            // A vertical drag whose start x is at or left of 25% of the width counts as left, and
            // one beyond 75% counts as right; a width of 1000 gives bounds 250 and 750.
            leftBound = (int) (viewWidth * 0.25);
            rightBound = (int) (viewWidth * 0.75);
            touchSlop = 30 + ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
            break;
        case MotionEvent.ACTION_MOVE:
            // Touches that began within touchSlop pixels of the top edge are not handled and
            // return false, here and on ACTION_UP.
            if (downY < touchSlop) {
                return false;
            }

            float deltaX = x - downX;
            float deltaY = y - downY;

            // The type is chosen only while it is still -1, so a gesture keeps its type for the
            // rest of the sequence; if both distances pass in one event, a left or right vertical
            // check runs after the horizontal one and replaces it.
            if (gestureType < 0) {
                float distanceX = Math.abs(deltaX);
                float distanceY = Math.abs(deltaY);

                if (distanceX > touchSlop) {
                    gestureType = TYPE_HORIZONTAL;
                    // Moving the origin to the current point makes the level start from zero once
                    // the gesture begins.
                    downX = x;
                    listener.onGestureStart(gestureType, event);
                }
                if (distanceY > touchSlop && downX <= leftBound) {
                    gestureType = TYPE_LEFT_VERTICAL;
                    downY = y;
                    listener.onGestureStart(gestureType, event);
                }
                if (distanceY > touchSlop && downX > rightBound) {
                    gestureType = TYPE_RIGHT_VERTICAL;
                    downY = y;
                    listener.onGestureStart(gestureType, event);
                }
                if (distanceY > touchSlop && gestureType < 0) {
                    gestureType = TYPE_VERTICAL;
                    downY = y;
                    listener.onGestureStart(gestureType, event);
                }
            }

            // Level is the delta divided by view size times the scale; horizontal with width 1000
            // and deltaX 500 gives 500/10000 = 0.05, while right-side with height 1000 and deltaY
            // -350 gives 350/700 = 0.5, since side verticals are negated so that upward is
            // positive.
            switch (gestureType) {
            case TYPE_HORIZONTAL:
                level = deltaX * 1f / (viewWidth * fullScale);
                break;
            case TYPE_LEFT_VERTICAL:
                level = -deltaY * 1f / (viewHeight * halfScale);
                break;
            case TYPE_RIGHT_VERTICAL:
                level = -deltaY * 1f / (viewHeight * dampScale);
                break;
            case TYPE_VERTICAL:
                level = deltaY * 1f / (viewHeight * fullScale);
                break;
            }

            // While no threshold has been passed, gestureType stays -1 and small moves report
            // nothing.
            if (gestureType > 0) {
                level = level < -1f ? -1f : level;
                level = level > 1f ? 1f : level;
                Logger.log("LiveRoomLayout HandleTouchEvent", "ACTION_MOVE type: " + gestureType + " level: " + level);
                listener.onGestureMove(gestureType, level, event);
            }
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            if (downY < touchSlop) {
                return false;
            }

            // 判断是否为双击，判双条件：两次间隔小于 300ms
            long currTime = System.currentTimeMillis();
            // lastTapTime is updated on every up, drags included, so any up within 300 ms of the
            // previous one counts as a double tap; the initial 0 makes the first interval large.
            long interval = currTime - lastTapTime;
            lastTapTime = currTime;
            if (interval < 300) {
                gestureType = TYPE_DOUBLE_TAP;
                // Removing the pending runnable stops the first tap from also being reported as a
                // single tap.
                cancelHold();
            }

            if (gestureType > 0) {
                Logger.log("LiveRoomLayout HandleTouchEvent", "ACTION_UP type: " + gestureType);
                // Posting runs the callback after this event returns; it reads the gestureType and
                // level fields at run time, not their current values.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGestureEnd(gestureType, level, event);
                    }
                });
            } else {
                // No drag happened, so a single tap is reported after 300 ms unless another up
                // cancels it first.
                scheduleHold();
            }
            break;
        }
        Logger.log("LiveRoomLayout HandleTouchEvent", "return " + (gestureType > 0 & gestureType != TYPE_DOUBLE_TAP));
        // True only for drags; ignored touches, plain taps and double taps return false.
        return gestureType > 0 & gestureType != TYPE_DOUBLE_TAP;
    }

    private Runnable holdRunnable = new Runnable() {
        @Override
        public void run() {
            // The listener sees TYPE_SINGLE_TAP; the next ACTION_DOWN resets the type to -1.
            gestureType = TYPE_SINGLE_TAP;
            listener.onGestureEnd(gestureType, level, lastEvent);
        }
    };

    private Runnable tapRunnable = new Runnable() {
        @Override
        public void run() {
            listener.onGestureEnd(TYPE_DOUBLE_TAP, level, lastEvent);
        }
    };

    private void scheduleHold() {
        handler.postDelayed(holdRunnable, 300);
    }

    private void cancelHold() {
        handler.removeCallbacks(holdRunnable);
    }

    private MotionEvent lastEvent;
    private int touchSlop;
    private float downY;
    private float downX;
    private int gestureType = -1;
    private float level = 0;
    private int viewHeight;
    private int viewWidth;
    private long lastTapTime;
    private int leftBound;
    private int rightBound;

    private SafeHandler handler;

    /**
     * 左右滑动及中间区域上下滑动的缩放系数
     */
    private final float fullScale = 10f;

    /**
     * 左侧区域上下滑动的缩放系数
     */
    private final float halfScale = 2f;

    /**
     * 右侧区域上下滑动的缩放系数
     */
    private final float dampScale = 0.7f;

    /**
     * Runs on each ACTION_DOWN; lastTapTime and lastEvent are left as they are, so double-tap
     * timing spans touch sequences.
     */
    private void reset() {
        downX = downY = 0;
        gestureType = -1;
        level = 0;
        viewWidth = viewHeight = 0;
        leftBound = rightBound = 0;
    }

}
