/*
 * Draws a circular progress ring: a full ring in main_color, overlaid by an arc in
 * scan_page_cycle_bg that starts at twelve o'clock and sweeps clockwise in proportion to progress.
 * The ring width is kept in pixels converted from dips, and setProgress triggers a redraw.
 */
package com.obdera.accmobile.scan.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;

public class CycleBgView extends View {
    private final Paint paint;
    private int ringWidth;
    private float progress = 0;
    /**
     * Colour resource IDs, resolved through resources on every draw: index 1 is the base ring and
     * index 0 the progress arc.
     */
    private int[] ringColors;
    private Resources resources;
    private final Context context;

    public CycleBgView(Context context) {
        this(context, null);
    }

    public CycleBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleBgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
        resources = context.getResources();
        paint.setAntiAlias(true);
        ringWidth = dipToPx(context, 4);
        ringColors = new int[] { R.color.scan_page_cycle_bg,
                R.color.main_color};
    }

    public static int dipToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
        // becomes 5.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // The width supplies both centre coordinates, so the ring is centred only in a square
        // view; the radius keeps the ring ringWidth in from the edge.
        int centre = getWidth() / 2; // 获取圆心的x坐标
        int radius = centre - ringWidth; // 圆环的半径
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth); // 设置圆环的宽度
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius,
                centre + radius); // 用于定义的圆弧的形状和大小的界限

        paint.setColor(resources.getColor(ringColors[1]));
        canvas.drawArc(oval, 0, 360, false, paint); // 画完整圆环
        paint.setColor(resources.getColor(ringColors[0]));
        // Sweeps 360 * progress degrees. A progress of 0.25 draws a quarter circle from the top to
        // three o'clock, 0 draws nothing over the base ring, and 1 covers it completely.
        canvas.drawArc(oval, -90, 360 * progress, false, paint); // 根据进度画圆弧
        super.onDraw(canvas);
    }

    public void setRingWidthDip(int width){
        // Does not invalidate, so the new width appears on the next draw.
        ringWidth = dipToPx(context, width);
    }
    
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }
}
