/*
 * Draws evenly spaced bars from the array given to setBar, scaling each value to the height left
 * below a label band at the top.
 */
package com.obdera.accmobile.report.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical bars side by side, each as high as its value (0..1) with its label above it.
 */
public class BarChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so onDraw draws nothing until setBar runs; setBar itself does not call
     * invalidate.
     */
    private Bar[] bars = new Bar[0];

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBar(Bar[] bars) {
        this.bars = bars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bars.length == 0) {
            return;
        }
        // Each bar gets an equal slot and fills its middle half, from a quarter to three quarters
        // of the slot; with four bars on 400 px, bar 1 spans 125 to 175.
        float slot = getWidth() / (float) bars.length;
        float labelSpace = paint.getTextSize() * 1.5f;
        float maxHeight = getHeight() - labelSpace;
        for (int i = 0; i < bars.length; i++) {
            Bar bar = bars[i];
            // Values are clamped to 0..1; with text size 20 the band is 30 px, so on a 300 px view
            // a value of 0.5 puts the top at 30 + 270 * 0.5 = 165.
            float value = Math.max(0f, Math.min(1f, bar.value));
            float top = labelSpace + maxHeight * (1 - value);
            paint.setColor(bar.color);
            canvas.drawRect(slot * i + slot / 4, top, slot * i + slot * 3 / 4, getHeight(), paint);
            // The label sits half a text height above the bar top, so it stays inside the reserved
            // band even for a full bar.
            canvas.drawText(bar.label, slot * i + slot / 4, top - paint.getTextSize() / 2, paint);
        }
    }

    /**
     * Immutable bar description; as a non-static inner class it needs a BarChart instance to be
     * created.
     */
    public class Bar {
        final float value;
        final int color;
        final String label;

        public Bar(float value, int color, String label) {
            this.value = value;
            this.color = color;
            this.label = label;
        }
    }
}
