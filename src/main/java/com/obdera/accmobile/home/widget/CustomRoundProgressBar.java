/*
 * A custom View that draws a track circle, then a coloured arc covering the progress percentage of
 * it from the top, then the number as text. Every setter stores its value and calls invalidate, so
 * onDraw repaints with it.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills with the progress (0-100) and shows it as a percentage in its middle. */
public class CustomRoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int textColor = Color.BLUE;
    private int progress;

    public CustomRoundProgressBar(Context context) {
        super(context);
    }

    public CustomRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCricleProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 draws a full ring labelled "100%" and -5 draws an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke scales with the width but is never thinner than 2 px. The radius subtracts
        // the stroke so the ring fits the smaller side, e.g. a 120x120 view gives stroke 10 and
        // radius 50.
        float stroke = Math.max(2f, getWidth() / 12f);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(progressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is the top of the circle, and 25 progress sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(radius / 2);
        String text = progress + "%";
        // Centres the text horizontally by half its measured width and lowers the baseline by a
        // third of the text size so the text sits near the vertical middle.
        canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
    }
}
