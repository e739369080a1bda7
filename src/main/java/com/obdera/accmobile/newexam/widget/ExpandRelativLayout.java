/*
 * Draws an expand/collapse marker behind its children: a blue circle outline holding a plus sign
 * when closed and a minus sign when open, plus a gray line at the bottom edge. init converts all
 * geometry from dp to pixels once. dispatchDraw paints the marker before letting the children draw
 * over it. setOpen stores the state and invalidates the view so the next draw shows the matching
 * sign, and getIsOpen reports that state.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ScreenUtils;

/**
 * 背景容器
 */
public class ExpandRelativLayout extends RelativeLayout {
    private Paint mPaint;

    private float innerRadius;

    private float heartX;

    private float heartY;

    private float plus;

    private float lineWidth;

    /**
     * Set only by setOpen; true draws the horizontal bar alone, false adds the vertical bar.
     */
    private boolean isThisComplete;

    private float leftPadding;

    private int blue;
    private int gray;

    public ExpandRelativLayout(Context context) {
        this(context, null);
    }

    public ExpandRelativLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandRelativLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        innerRadius = ScreenUtils.dpToPx(getContext(), 8);
        heartX = ScreenUtils.dpToPx(getContext(), 20);
        // Includes the top padding read at construction, so padding set later does not move the
        // marker.
        heartY = getPaddingTop() + ScreenUtils.dpToPx(getContext(), 12);
        lineWidth = ScreenUtils.dpToPx(getContext(), 1.2f);
        leftPadding = ScreenUtils.dpToPx(getContext(), 7);
        plus = ScreenUtils.dpToPx(getContext(), 5);
        mPaint.setStrokeWidth(lineWidth);
        blue = getContext().getResources().getColor(R.color.main_color);
        gray =  getContext().getResources().getColor(R.color.white_f0f0f0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // save and restore bracket the translate, so children drawn by super are not shifted by
        // leftPadding.
        canvas.save();

        mPaint.setColor(gray);
        // Drawn before the translate, so its 15dp insets are measured from the view's own edges.
        canvas.drawLine(ScreenUtils.dpToPx(getContext(), 15), height, width - ScreenUtils.dpToPx(getContext(), 15), height, mPaint);

        canvas.translate(leftPadding, 0);

        mPaint.setColor(blue);
        mPaint.setStyle(Paint.Style.STROKE);
        // The circle uses a fixed 2-pixel stroke; lineWidth is restored before the bars are drawn.
        mPaint.setStrokeWidth(2);
        canvas.drawCircle(heartX, heartY, innerRadius, mPaint);

        mPaint.setColor(blue);
        mPaint.setStrokeWidth(lineWidth);

        if (isThisComplete) {
            // Example: with plus at 5dp the bar spans 10dp across the circle centre, which sits
            // 27dp from the left (20dp heartX plus the 7dp leftPadding translate).
            canvas.drawLine(heartX - plus, heartY, heartX + plus, heartY, mPaint);
        } else {
            canvas.drawLine(heartX - plus, heartY, heartX + plus, heartY, mPaint);
            canvas.drawLine(heartX, heartY - plus, heartX, heartY + plus, mPaint);
        }
        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public boolean getIsOpen() {
        return this.isThisComplete;
    }

    public void setOpen(boolean isOpen1) {
        this.isThisComplete = isOpen1;
        invalidate();
    }
}
