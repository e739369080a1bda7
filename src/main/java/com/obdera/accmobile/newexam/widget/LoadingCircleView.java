/*
 * Draws a ring behind the TextView's own text. A full grey track is drawn first, then a blue arc
 * that starts at the top and sweeps clockwise by a progress value clamped to 0–100.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A mastery ring: the arc covers the progress (percent), the text sits in the middle.
 */
public class LoadingCircleView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp wide, and onDraw insets the oval by half of it so the ring is not
        // clipped at the view's edges.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setProgress(float progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF2196F3);
        // The sweep is 3.6 degrees per percent: a progress of 25 draws a 90-degree quarter ring.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        // The text is drawn last so it sits on top of the ring.
        super.onDraw(canvas);
    }
}
