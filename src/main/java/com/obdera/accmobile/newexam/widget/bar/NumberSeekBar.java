/*
 * Draws the current value as text above the seek bar, lined up with the thumb, after the normal
 * bar has been drawn.
 */
package com.obdera.accmobile.newexam.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar that writes its value (progress + 1, as the parameter screens count) over the thumb.
 */
public class NumberSeekBar extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberSeekBar(Context context) {
        this(context, null);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The size is 12 sp: scaledDensity follows the user's font-size setting.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Maps progress onto the track between the paddings. With max 10, progress 5, 200 px
        // available and 16 px left padding, x = 16 + 100 = 116. A max of 0 keeps x at the left
        // padding instead of dividing by zero.
        float x = getPaddingLeft() + (getMax() == 0 ? 0 : available * getProgress() / (float) getMax());
        // The baseline sits at one text size from the top, so the number is drawn near the view's
        // top edge.
        canvas.drawText(String.valueOf(getProgress() + 1), x, textPaint.getTextSize(), textPaint);
    }
}
