/*
 * A ring showing two progress values from 0 to 100, each drawn as an arc that starts at the top
 * and runs clockwise. The lighter secondary arc is drawn first and the solid main arc over it, so
 * the overlapping part shows the main colour. Each setter clamps its value and redraws.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形下载进度：主进度（实色）与次进度（浅色），0-100
 */
public class CircleProgress extends View {

    private final Paint mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint subPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int mainProgress;
    private int subProgress;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        mainPaint.setStyle(Paint.Style.STROKE);
        mainPaint.setStrokeWidth(stroke);
        mainPaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        subPaint.setStyle(Paint.Style.STROKE);
        subPaint.setStrokeWidth(stroke);
        subPaint.setColor(Color.rgb(0xbb, 0xde, 0xfb));
    }

    public void setMainProgress(int progress) {
        // Values are clamped: 150 becomes 100 and -5 becomes 0.
        mainProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSubProgress(int progress) {
        subProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mainPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so the arc is not clipped at the view's
        // edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        // Start angle -90 is the top of the circle. The sweep is 360 * progress / 100, so 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * subProgress / 100, false, subPaint);
        canvas.drawArc(oval, -90, 360f * mainProgress / 100, false, mainPaint);
    }
}
