// Stand-in for android.support.v4.widget.ViewDragHelper (Android support library v4): drags a child of a ViewGroup with the finger and settles it where asked.
package android.support.v4.widget;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

public class ViewDragHelper {
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    public abstract static class Callback {
        public void onViewDragStateChanged(int state) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        public abstract boolean tryCaptureView(View child, int pointerId);

        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }
    }

    private final ViewGroup parent;
    private final Callback callback;
    private final OverScroller scroller;
    private final int touchSlop;
    private final float maxVelocity;
    private int state = STATE_IDLE;
    private View captured;
    private float downX, downY, lastX, lastY;
    private VelocityTracker velocityTracker;

    private ViewDragHelper(ViewGroup parent, float sensitivity, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        ViewConfiguration vc = ViewConfiguration.get(parent.getContext());
        touchSlop = (int) (vc.getScaledTouchSlop() / sensitivity);
        maxVelocity = vc.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(parent.getContext());
    }

    public static ViewDragHelper create(ViewGroup forParent, float sensitivity, Callback cb) {
        return new ViewDragHelper(forParent, sensitivity, cb);
    }

    private void setState(int newState) {
        if (state != newState) {
            state = newState;
            callback.onViewDragStateChanged(newState);
            if (newState == STATE_IDLE) captured = null;
        }
    }

    private View childUnder(float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) return child;
        }
        return null;
    }

    private boolean capture(View child) {
        // The pointer id is always 0 and only one pointer is followed, while the library tracks
        // each pointer and passes the active one's id.
        if (child == null || !callback.tryCaptureView(child, 0)) return false;
        captured = child;
        setState(STATE_DRAGGING);
        return true;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                // While settling, this captures any child under the finger, while the library
                // recaptures only the view that is already settling.
                if (state == STATE_SETTLING) capture(childUnder(downX, downY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != STATE_DRAGGING) {
                    View child = childUnder(downX, downY);
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    boolean moved = child != null
                            && (callback.getViewHorizontalDragRange(child) > 0 && Math.abs(dx) > touchSlop
                            || callback.getViewVerticalDragRange(child) > 0 && Math.abs(dy) > touchSlop);
                    if (moved && capture(child)) {
                        lastX = ev.getX();
                        lastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING) setState(STATE_IDLE);
                break;
        }
        return state == STATE_DRAGGING;
    }

    public void processTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                scroller.forceFinished(true);
                capture(childUnder(downX, downY));
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == STATE_DRAGGING && captured != null) {
                    int dx = (int) (ev.getX() - lastX);
                    int dy = (int) (ev.getY() - lastY);
                    int left = callback.clampViewPositionHorizontal(captured, captured.getLeft() + dx, dx);
                    int top = callback.clampViewPositionVertical(captured, captured.getTop() + dy, dy);
                    captured.offsetLeftAndRight(left - captured.getLeft());
                    captured.offsetTopAndBottom(top - captured.getTop());
                    lastX += dx;
                    lastY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == STATE_DRAGGING && captured != null) {
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    View released = captured;
                    callback.onViewReleased(released, velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    if (state == STATE_DRAGGING) setState(STATE_IDLE);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
    }

    /** Starts moving the captured view to (finalLeft, finalTop); true if it has a way to go. */
    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        // Nothing checks that this runs inside onViewReleased, while the library throws
        // IllegalStateException when it is called anywhere else.
        if (captured == null) return false;
        int dx = finalLeft - captured.getLeft();
        int dy = finalTop - captured.getTop();
        if (dx == 0 && dy == 0) {
            setState(STATE_IDLE);
            return false;
        }
        // The duration is fixed at 256 ms, while the library derives it from distance and release
        // velocity.
        scroller.startScroll(captured.getLeft(), captured.getTop(), dx, dy, 256);
        setState(STATE_SETTLING);
        parent.postInvalidateOnAnimation();
        return true;
    }

    /** Moves the settling view one step; true while it is still settling. */
    public boolean continueSettling(boolean deferCallbacks) {
        if (state != STATE_SETTLING || captured == null) return false;
        boolean more = scroller.computeScrollOffset();
        captured.offsetLeftAndRight(scroller.getCurrX() - captured.getLeft());
        captured.offsetTopAndBottom(scroller.getCurrY() - captured.getTop());
        // deferCallbacks is ignored and the idle state is set at once, while the library posts
        // that change to the parent when asked to defer.
        if (!more) setState(STATE_IDLE);
        return state == STATE_SETTLING;
    }
}
