/*
 * Sorts touches on a view into horizontal drags, vertical drags near the left or right edge, a
 * press held past the delay, and single or double taps, and reports each to a GestureListener.
 * ACTION_DOWN records the geometry, ACTION_MOVE classifies the gesture and measures drag progress,
 * and ACTION_UP or CANCEL counts taps and reports the end. postTapResolution keeps one delayed
 * Runnable on delayHandler: a move cancels it and a later up replaces it. gestureType and
 * scrollPercent are shared by all these paths and by that Runnable.
 */
package com.obdera.dlplayer.util;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obdera.player.PlayerLog;

import java.lang.ref.WeakReference;

public class TouchGestureHandler {

    /**
     * Platform touch slop plus 30, refreshed on each ACTION_DOWN. It also acts as a top margin:
     * moves and ups of a touch that began above it are ignored.
     */
    private int touchSlop;
    /**
     * Example: a 1000-pixel view has leftEdge 250 and rightEdge 750. A drag across 750 pixels, or
     * 75% of the height, gives percent 1.
     */
    private final float scaleFactor = 0.75f;
    private float downX, downY;
    private int rightEdge, leftEdge, viewWidth, viewHeight;
    /**
     * -1 is undecided. As set below: 1 is a horizontal drag, 2 and 3 are vertical drags in the
     * left or right region, 4 is a press held past the delay, 5 is a double tap and 6 is a single
     * tap.
     */
    private int gestureType = -1;
    private float scrollPercent = 0f;
    /**
     * Counts releases that had no scroll. It goes back to 0 only when the delayed resolution
     * handles an up.
     */
    private int tapCount = 0;
    private final int moveThreshold = 10;
    private final int doubleTapTimeout = 200;
    private GestureListener gestureListener;
    private GestureHandler delayHandler;

    public interface GestureListener {

        void onGestureDetected(int gestureType);

        void onGestureProgress(int gestureType, float scrollPercent);

        void onGestureEnd(int gestureType, float scrollPercent);
    }

    public TouchGestureHandler(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
        delayHandler = new GestureHandler(this);
    }

    public boolean onTouchEvent(View view, MotionEvent ev) {
        float rawX = ev.getX();
        float rawY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetState();
                downX = rawX;
                downY = rawY;
                viewWidth = view.getWidth();
                viewHeight = view.getHeight();
                leftEdge = (int) (viewWidth * (1 - scaleFactor));
                rightEdge = (int) (viewWidth * scaleFactor);
                touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 30;
                // If no move or up cancels this within 200 ms, the press becomes gestureType 4.
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (onTouchMove(rawX, rawY, ev)) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (onTouchUp(view, ev)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Consumes the event only after a type other than a double tap is decided. The single &
        // still gives a plain boolean AND.
        return gestureType > 0 & gestureType != 5;
    }

    private void startTouch(MotionEvent ev) {
        postTapResolution(ev);
    }

    /**
     * True only for movement of at most 10 pixels on both axes after more than 200 ms since the
     * down.
     */
    private boolean isTapCandidate(float deltaX, float deltaY, long downTime, long eventTime, long maxTapTimeInterval) {
        long interval = Math.abs(eventTime - downTime);
        return deltaX <= moveThreshold
                && deltaY <= moveThreshold
                && interval > maxTapTimeInterval;
    }

    private boolean onTouchMove(float rawX, float rawY, MotionEvent ev) {
        // Returning true here makes onTouchEvent return false for touches that began above the
        // slop height.
        if (downY < touchSlop) {
            return true;
        }
        if (delayHandler != null) {
            // Any move cancels the pending hold or tap resolution, however small.
            delayHandler.removeCallbacksAndMessages(null);
        }
        float rawXOffset = rawX - downX;
        float rawYOffset = rawY - downY;
        float horizontalOffset = Math.abs(rawXOffset);
        float verticalOffset = Math.abs(rawYOffset);
        //gesture type
        if (gestureType < 0) {
            if (horizontalOffset > touchSlop) {
                gestureType = 1;
                downX = rawX;
            }
            if (verticalOffset > touchSlop && downX <= leftEdge) {
                gestureType = 2;
                downY = rawY;
            }
            if (verticalOffset > touchSlop && downX > rightEdge) {
                gestureType = 3;
                downY = rawY;
            }
            if (isTapCandidate(horizontalOffset, verticalOffset, ev.getDownTime(), ev.getEventTime(), doubleTapTimeout)) {
                gestureType = 4;
            }
            gestureListener.onGestureDetected(gestureType);
        }
        //gesture percent
        switch (gestureType) {
            case 1:
                // Example: 300 pixels right of the recognition point on a 1000-pixel view gives
                // 300 / 750 = 0.4. The vertical types negate the offset, so an upward drag is
                // positive.
                scrollPercent = (rawXOffset * 1f) / (viewWidth * scaleFactor);
                break;
            case 2:
                scrollPercent = (-rawYOffset * 1f) / (viewHeight * scaleFactor);
                break;
            case 3:
                scrollPercent = (-rawYOffset * 1f) / (viewHeight * scaleFactor);
                break;
            default:
                break;
        }
        if (gestureType > 0) {
            if (scrollPercent < -1) {
                scrollPercent = -1;
            }
            if (scrollPercent > 1) {
                scrollPercent = 1;
            }
            gestureListener.onGestureProgress(gestureType, scrollPercent);
        }
        return false;
    }

    private boolean onTouchUp(View view, MotionEvent ev) {
        if (downY < touchSlop) {
            return true;
        }
        // A release with no scroll, other than the end of a long press, counts as a tap; a second
        // one inside 200 ms replaces the pending resolution, so tapCount reaches 2.
        if (scrollPercent == 0f && gestureType != 4) {
            tapCount++;
            postTapResolution(ev);
        }
        // Types 1–4 get onGestureEnd posted to the view's queue, and the Runnable reads the fields
        // when it runs. Taps end through the delayed resolution instead.
        if (gestureType > 0 && gestureType < 5) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    gestureListener.onGestureEnd(gestureType, scrollPercent);
                }
            });
        }
        return false;
    }

    /**
     * Each call replaces any pending resolution, so only the latest event is resolved after 200
     * ms. The action is read now, while the event is current.
     */
    private void postTapResolution(final MotionEvent motionEvent) {
        delayHandler.removeCallbacksAndMessages(null);
        final int action = motionEvent == null ? -1 : motionEvent.getAction();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (motionEvent == null) {
                    return;
                }
                switch (action) {
                    // A down that lasts 200 ms without a move or up becomes a hold, reported as
                    // progress with the current percent.
                    case MotionEvent.ACTION_DOWN:
                        gestureType = 4;
                        gestureListener.onGestureProgress(gestureType,scrollPercent);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Example: one quick tap leaves tapCount 1 and ends as 6, and two ups
                        // within 200 ms end as 5. Any higher count leaves gestureType unchanged.
                        if (tapCount == 1) {
                            PlayerLog.info("HandleTouchEvent", "handleEvent TOUCH_C");
                            gestureType = 6;
                        } else if (tapCount == 2) {
                            PlayerLog.info("HandleTouchEvent", "handleEvent TOUCH_DOUBLE_C");
                            gestureType = 5;
                        }
                        delayHandler.removeCallbacksAndMessages(null);
                        delayHandler.clearOwnerRef();
                        tapCount = 0;
                        gestureListener.onGestureEnd(gestureType, scrollPercent);
                        // Back to undecided, and with tapCount at 0 the next touch starts a new
                        // count.
                        gestureType = -1;
                        break;
                    default:
                        break;
                }
            }
        }, doubleTapTimeout);
    }

    /**
     * tapCount is not reset here, so taps keep counting across downs until the delayed resolution
     * runs.
     */
    private void resetState() {
        downX = downY = 0f;
        rightEdge = leftEdge = viewWidth = viewHeight = 0;
        gestureType = -1;
        scrollPercent = 0f;
    }

    /**
     * handleMessage is empty. The handler only posts and cancels delayed Runnables on the looper
     * of the thread that created it.
     */
    private static class GestureHandler extends Handler {

        WeakReference<TouchGestureHandler> ownerRef;

        GestureHandler(TouchGestureHandler handler) {
            ownerRef = new WeakReference<>(handler);
        }

        private void clearOwnerRef() {
            if (ownerRef != null) {
                ownerRef.clear();
                ownerRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }
}
