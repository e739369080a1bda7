/*
 * Animates a page turn: the next page bitmap fills the canvas, and the current page, clipped to
 * the left of the touch x, slides with the finger. startTouch sets the drag origin, handleTouch
 * follows the finger and on release starts a 400 ms scroll to a page edge, and drawCurl paints
 * from the shared touchPoint and startX.
 */
package com.obdera.accmobile.ebook.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 翻页动画：手指位置把当前页切开，左边是当前页、右边露出下一页；松手后滚到页边（offset 为负向前翻，为正向后翻）
 */
public class PageCurlAnimator {
    public final Scroller scroller;
    public final PointF touchPoint = new PointF();
    private Bitmap nextBitmap;
    private Bitmap currentBitmap;
    private float startX;

    public PageCurlAnimator(Context context) {
        scroller = new Scroller(context);
    }

    public void setBitmaps(Bitmap next, Bitmap current) {
        this.nextBitmap = next;
        this.currentBitmap = current;
    }

    public void startTouch(float x, float y, int offset) {
        // Example: a press at 300 with offset 0 gives startX 300, so dragging to 200 draws the
        // current page 100 pixels to the left.
        startX = x - offset;
        touchPoint.set(x, y);
    }

    /** 拖动时跟随手指；抬起时按拖动方向滚到页边 */
    public void handleTouch(View view, MotionEvent event, int offset) {
        touchPoint.set(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int width = view.getWidth();
            int fromX = (int) touchPoint.x;
            // Direction comes from the offset argument, not from the drag; offset 0 scrolls toward
            // +width.
            int toX = offset < 0 ? -width : width;
            scroller.startScroll(fromX, (int) touchPoint.y, toX - fromX, 0, 400);
        }
        view.postInvalidate();
    }

    public void stopAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public void drawCurl(Canvas canvas) {
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            return;
        }
        int edge = (int) Math.max(0, Math.min(canvas.getWidth(), touchPoint.x));
        if (nextBitmap != null && !nextBitmap.isRecycled()) {
            canvas.drawBitmap(nextBitmap, 0, 0, null);
        }
        canvas.save();
        canvas.clipRect(0, 0, edge, canvas.getHeight());
        // When the finger is right of startX the page stays at 0, so only leftward drags shift it.
        canvas.drawBitmap(currentBitmap, edge - startX > 0 ? 0 : edge - startX, 0, null);
        canvas.restore();
    }
}
