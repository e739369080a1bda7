/*
 * Shows prerendered page bitmaps and animates page turns. The caller records the touch point
 * first, then hands over the current and target bitmaps. setBitmaps starts a 300 ms scroll that
 * slides the target page in from the side over the current one, and computeScroll keeps redrawing
 * until the scroll ends.
 */
package com.obdera.accmobile.ebook.txtread;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Scroller;

/**
 * TXT 翻页视图：显示当前页；按下位置在屏幕左半边表示往回翻。翻页时由旁边滑入目标页
 */
public class PageWidget extends View {
    private int screenWidth;
    private int screenHeight;
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    private float touchX;
    private final Scroller scroller;

    public PageWidget(Context context, int width, int height) {
        super(context);
        this.screenWidth = width;
        this.screenHeight = height;
        scroller = new Scroller(context);
    }

    public void setScreen(int width, int height) {
        this.screenWidth = width;
        this.screenHeight = height;
    }

    /** current 为正在显示的页，next 为翻到的页 */
    public void setBitmaps(Bitmap current, Bitmap next) {
        this.currentBitmap = current;
        this.nextBitmap = next;
        // Passing the same bitmap twice just redraws, with no animation.
        if (current != next) {
            // A touch on the left half slides the page in from the left edge, otherwise from the
            // right; e.g. width 1080 and touch x 200 give a start at -1080 moving by +1080 to 0.
            int from = dragToRight() ? -screenWidth : screenWidth;
            scroller.startScroll(from, 0, -from, 0, 300);
        }
        postInvalidate();
    }

    /**
     * Must be called before setBitmaps so the slide direction follows this touch; y is ignored.
     */
    public void setTouchPoint(float x, float y) {
        this.touchX = x;
    }

    /** 按在左半边：向右拖，翻到上一页 */
    public boolean dragToRight() {
        return touchX < screenWidth / 2f;
    }

    public void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap == null) {
            return;
        }
        // While scrolling, the target is drawn over the current page at the scroller's x offset.
        if (nextBitmap != null && nextBitmap != currentBitmap && !scroller.isFinished()) {
            canvas.drawBitmap(currentBitmap, 0, 0, null);
            canvas.drawBitmap(nextBitmap, scroller.getCurrX(), 0, null);
        } else {
            // When the scroll is done, or there is no distinct target, only the newest page is
            // drawn at the origin.
            canvas.drawBitmap(nextBitmap != null ? nextBitmap : currentBitmap, 0, 0, null);
        }
    }
}
