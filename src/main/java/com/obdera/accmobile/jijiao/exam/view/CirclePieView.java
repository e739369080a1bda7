/*
 * Draws a score gauge: a thin ring, a gradient arc growing clockwise from the top, and the score
 * with its unit centred inside. setValue turns the score into an arc angle as a share of the full
 * score and splits both into stepCount equal steps. Each onDraw paints the current frame, adds one
 * step and calls invalidate, so the arc and number animate over stepCount frames. onMeasure sets
 * the centre and radius that onDraw uses.
 */
package com.obdera.accmobile.jijiao.exam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.framework.util.AppStatus;

import java.text.DecimalFormat;

public class CirclePieView extends View {

    private int centerX;
    private int centerY;
    private Paint textPaint;
    private Paint ringPaint;
    private Paint progressPaint;
    private Paint unitPaint;
    private int unitMargin = 8;//单位文字距离数字间的间隔
    private int measuredWidth;
    private int measuredHeight;
    private RectF arcBounds = new RectF();//进度圆环边界
    private Rect textBounds = new Rect();//数字文字边界
    private SweepGradient sweepShader;
    /**
     * The outer colours match, so the gradient starts and ends on the same colour.
     */
    private int[] gradientColors = new int[]{
            Color.parseColor("#60BAF3"),
            Color.parseColor("#028BE2"),
            Color.parseColor("#60BAF3"),
    };
    /**
     * Stops as fractions of a full turn measured from three o'clock, so the darker colour peaks
     * 15% of the way round.
     */
    private float[] gradientPositions = new float[]{0, 0.15f, 1};

    /**
     * Canvas angles run clockwise from three o'clock, so -90 starts the arc at twelve o'clock.
     */
    private float startAngle = -90;//初始角度
    private float totalSweep = 300f;//总角度范围
    private float currentSweep = 0;//移动到的当前角度
    private float radius;//圆半径
    private float value = 90.5f;
    private float currentValue = 0;
    private float valueStep;
    private float sweepStep;
    private int stepIndex = 0;
    /**
     * Number of animation frames, and so of invalidate calls, per setValue.
     */
    private int stepCount = 50;
    private String unit = "分";
    /**
     * Shows at most one decimal place, e.g. 90.5 gives "90.5" and 90.0 gives "90".
     */
    private DecimalFormat valueFormat = new DecimalFormat("#.#");

    private float radiusRatio = 0.18f;
    private float labelTextSize = 30;

    public CirclePieView(Context context) {
        super(context);
        initPaints();
    }

    public CirclePieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CirclePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 初始化画笔
     *
     */
    private void initPaints() {
        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        textPaint.setTextSize(AppStatus.dp2px(50));
        textPaint.setAntiAlias(true);

        unitPaint = new Paint();
        unitPaint.setColor(Color.parseColor("#FFFFFF"));
        unitPaint.setTextSize(labelTextSize);
        unitPaint.setAntiAlias(true);

        ringPaint = new Paint();
        ringPaint.setColor(Color.parseColor("#E0E4EA"));
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#5DBDF8"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(2);
    }

    /**
     * Resets the frame counter and splits the target angle and score into per-frame increments,
     * e.g. 162 degrees over 50 frames gives 3.24 per frame.
     */
    private void computeSteps() {
        stepIndex = 0;
        sweepStep = totalSweep / stepCount;
        valueStep = value / stepCount;
    }

    /**
     * 设置显示分数，需要指定满分值
     *
     * @param value 分值
     * @param totalValue 总分
     */
    public void setValue(float value, float totalValue) {
        this.value = value;
        // Share of a full circle, e.g. score 45 of 100 gives 162 degrees. A totalValue of 0 makes
        // the float division infinite or NaN.
        this.totalSweep = (360f / totalValue) * value;
        currentSweep = 0;
        currentValue = 0;
        computeSteps();//计算步长
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text bounds are measured on every frame because the digits change as currentValue
        // climbs.
        String valueText = valueFormat.format(currentValue);
        textPaint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();

        //背景色
        canvas.drawColor(Color.parseColor("#018ee8"));

        //圆形背景
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
        //数字
        canvas.drawText(valueText, centerX - (textWidth/2), centerY + (textHeight/2), textPaint);
        //单位
        canvas.drawText(unit, centerX + (textWidth/2) + unitMargin, centerY + (textHeight/2), unitPaint);

        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // Built on the first draw, after onMeasure has set the centre the gradient sweeps around.
        if (sweepShader == null) {
            sweepShader = new SweepGradient(centerX, centerY, gradientColors, gradientPositions);
            progressPaint.setShader(sweepShader);
        }
        canvas.drawArc(arcBounds, startAngle, currentSweep, false, progressPaint);
        // Each frame queues the next with invalidate, so after stepCount frames the arc and number
        // reach their targets and redrawing stops.
        if (stepIndex < stepCount) {
            currentSweep += sweepStep;
            currentValue += valueStep;
            invalidate();
            stepIndex++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // Radius is 18% of the width, e.g. width 1000 gives radius 180, centred at x 500.
        this.radius = measuredWidth * radiusRatio;
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;
        labelTextSize = measuredWidth * 0.06f;
    }


}
