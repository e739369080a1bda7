/*
 * Frame layout that lets its single child be dragged anywhere inside the padding and margins, then
 * slides it to the left or right edge when the finger lifts. ViewDragHelper does the dragging
 * through DragCallback, which limits the child's position and picks the settle target, while
 * computeScroll advances the settle animation frame by frame. onTouchEvent records on each up
 * event which half of the layout the finger left from, and onViewReleased reads that flag. A down
 * event on a child that is not docked at either side goes straight to the helper and is consumed.
 */
package com.obdera.dlbizplayer.base;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 可拖曳带实现边缘停靠的布局
 * 目前只支持正左右两边停靠
 */
public class DragLayout extends FrameLayout {

    private ViewDragHelper dragHelper;
    private View contentView;
    /**
     * True when the last up event was left of the horizontal centre; read by onViewReleased to
     * pick the edge. It starts false, which selects the right edge.
     */
    private boolean dockedLeft;

    public DragLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    private void initDragHelper() {
        // Sensitivity 1.0 keeps the system touch slop unchanged.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    public void computeScroll() {
        // True while a settle is running; invalidate asks for another frame, so this runs again
        // until the child reaches its target.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is left wholly to the helper, which decides when a gesture becomes a drag
        // of the child.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                performClick();
                if (handleEdgeTouch(event)) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // 根据抬起位置决定停靠在左边还是右边
                float screenLeftX = getWidth() / 2;
                // Example: a width of 1080 gives a centre of 540; lifting at x 300 sets
                // dockedLeft, and lifting at x 700 clears it. The flag must be set before
                // processTouchEvent below, because that call releases the child on an up event and
                // onViewReleased reads the flag.
                dockedLeft = event.getX() < screenLeftX;
                break;
            }
        }
        // Every event not consumed above reaches the helper, yet the method still returns false
        // for them.
        dragHelper.processTouchEvent(event);
        return false;
    }

    /**
     * 子布局没有停靠在左右边缘时，直接交给拖拽处理并消费事件
     *
     * @param event
     * @return
     */
    private boolean handleEdgeTouch(MotionEvent event) {
        // left is the child's offset from the left docking position, and right is its right side
        // plus the right padding and margin; left equal to 0 means docked left, and right equal to
        // the layout width means docked right. Example: width 1080, no padding or margins, and a
        // 200-wide child at x 300 give left 300 and right 500, so the down goes to the helper and
        // is consumed.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        if (lp == null) {
            float left = contentView.getX() - this.getPaddingLeft();
            float right = contentView.getX() + contentView.getWidth() + getPaddingRight();
            if ((left != 0) && (right != this.getWidth())) {
                dragHelper.processTouchEvent(event);
                return true;
            }
        } else {
            float left = contentView.getX() - this.getPaddingLeft() - lp.leftMargin;
            float right = contentView.getX() + contentView.getWidth() + getPaddingRight() + lp.rightMargin;
            if ((left != 0) && (right != this.getWidth())) {
                dragHelper.processTouchEvent(event);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Exactly one child is required; any other count throws when the layout finishes
        // inflating.
        if (getChildCount() != 1) {
            throw new IllegalStateException("DragLayout can host only one direct child");
        }

        contentView = getChildAt(0);
        contentView.setClickable(true);
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the hosted child can be captured; any other view is ignored.
            return child == contentView;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Allowed left positions run from the left padding plus left margin up to the width
            // minus the child width, right padding and right margin. Example: width 1080, child
            // 200, padding 16 and no margins give 16 to 864, so a requested 900 becomes 864 and -5
            // becomes 16.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if (lp == null) {
                if (getPaddingLeft() > left) {
                    return getPaddingLeft();
                } else if (getWidth() - child.getWidth() - getPaddingRight() < left) {
                    return getWidth() - child.getWidth() - getPaddingRight();
                }
            } else {
                if (getPaddingLeft() + lp.leftMargin > left) {
                    return getPaddingLeft() + lp.leftMargin;
                } else if (getWidth() - child.getWidth() - getPaddingRight() - lp.rightMargin < left) {
                    return getWidth() - child.getWidth() - getPaddingRight() - lp.rightMargin;
                }
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The vertical axis is clamped the same way, using the top and bottom padding and
            // margins.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            if (lp == null) {
                if (getPaddingTop() > top) {
                    return getPaddingTop();
                } else if (getHeight() - child.getHeight() - getPaddingBottom() < top) {
                    return getHeight() - child.getHeight() - getPaddingBottom();
                }
            } else {
                if (getPaddingTop() + lp.topMargin > top) {
                    return getPaddingTop() + lp.topMargin;
                } else if (getHeight() - child.getHeight() - getPaddingBottom() - lp.bottomMargin < top) {
                    return getHeight() - child.getHeight() - getPaddingBottom() - lp.bottomMargin;
                }
            }

            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalLeft;
            // The child keeps its current vertical position and moves only to the chosen side; the
            // release velocities are not used.
            LayoutParams lp = (LayoutParams) releasedChild.getLayoutParams();

            if (lp == null) {
                if (dockedLeft) {
                    finalLeft = getPaddingLeft();
                } else {
                    finalLeft = getWidth() - releasedChild.getWidth() - getPaddingRight();
                }
                dragHelper.settleCapturedViewAt(finalLeft, (int) releasedChild.getY());
            } else {
                if (dockedLeft) {
                    finalLeft = getPaddingLeft() + lp.leftMargin;
                } else {
                    finalLeft = getWidth() - releasedChild.getWidth() - getPaddingRight() - lp.rightMargin;
                }
                dragHelper.settleCapturedViewAt(finalLeft, (int) releasedChild.getY());
            }

            // Starts the computeScroll loop that carries the settle through to its end.
            invalidate();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper's touch-slop check start a horizontal drag even
            // though the child is clickable; a child as wide as the layout gets 0 here.
            return DragLayout.this.getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return DragLayout.this.getMeasuredHeight() - child.getMeasuredHeight();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }
    }
}
