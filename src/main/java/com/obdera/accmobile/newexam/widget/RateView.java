/*
 * Draws a circular progress ring with a centred percentage label. percent is a fraction: the label
 * shows percent*100, and the progress arc sweeps 360*percent degrees clockwise from the top.
 * onMeasure records mWidth and mHeight, and onDraw sizes the ring and places the text from them.
 * setPercenter stores a new value and triggers a redraw.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.newexam.utils.ScreenUtils;

public class RateView extends View {
    /**
     * Set in onMeasure and read in onDraw.
     */
    private int mWidth, mHeight;
    // 百分比
    private float percent;
    // 最大
    private float max = 100f;
    // 圆环画笔
    private Paint mPaint;
    // 文字画笔
    private Paint mTextPaint;
    // 文字默认颜色
    private int txtColor;
    // 圆环颜色
    private int circle;
    // 圆环背景颜色
    private int bg;
    private  Context mContext;

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * The one- and two-argument constructors chain here, which creates both paints and stores the
     * context that initPaint uses for the stroke width.
     */
    public RateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        init();
    }

    /**
     * Converts dp to pixels, rounding to nearest by adding ±0.5 before truncation; for example,
     * 7dp at density 1.5 gives 10.5+0.5 = 11px.
     */
    private int dipToPx(final int dp) {
        return (int) (dp * this.getContext().getResources().getDisplayMetrics().density
                + ((dp >= 0) ? 1 : -1) * 0.5f);
    }

    private void init() {
        mPaint = new Paint();
        mTextPaint = new Paint();
    }

    /**
     * Called at the start of every onDraw because onDraw leaves mPaint set to the progress colour.
     * Resetting it to bg here keeps the background ring from being drawn in the progress colour on
     * the next frame.
     */
    private void initPaint() {
        txtColor = getResources().getColor(R.color.exam_answer_text_gray);
        circle = getResources().getColor(R.color.point_master_circle_progresscolor);
        bg = getResources().getColor(R.color.point_master_circle_progressbg);
        //圆环画笔
        mPaint.setAntiAlias(true);
        //线宽
        mPaint.setStrokeWidth(ScreenUtils.dpToPx(mContext,1f));
        //只描边
        mPaint.setStyle(Paint.Style.STROKE);
        //线条末端的样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        //先画圆环背景颜色
        mPaint.setColor(bg);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(txtColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initPaint();
        // The 5px inset keeps the stroked ring from touching the view's edges.
        RectF oval = new RectF(5, 5, mWidth-5, mHeight-5);
        canvas.drawArc(oval, 0,360 , false, mPaint);
        //文字大小  预留的空间；
        mTextPaint.setTextSize(dipToPx(7));
        // For example, percent 0.456 prints "45.6%"; the baseline sits 4dp below the centre so the
        // small text looks vertically centred.
        canvas.drawText(String.format("%.1f", percent*100)+"%", mWidth / 2, mHeight / 2 + dipToPx(4),
                mTextPaint);
        mPaint.setColor(circle);
        // The arc starts at -90 degrees, the top of the circle; percent 0.25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * percent, false, mPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // UNSPECIFIED width gives 0, so the ring needs a parent that passes a size.
        if ((widthMode == MeasureSpec.EXACTLY) || (widthMode == MeasureSpec.AT_MOST)) {
            mWidth = widthSize;
        }
        else {
            mWidth = 0;
        }

        // Only an EXACTLY height is honoured; AT_MOST and UNSPECIFIED both fall back to 15dp.
        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }
        else {
            mHeight = dipToPx(15);
        }

        setMeasuredDimension(mWidth, mHeight);
        // super.onMeasure runs after this with exact specs of mWidth and mHeight, so it keeps the
        // dimensions just set, the ones onDraw uses.
        super.onMeasure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }
    /**
     * Expects a fraction from 0 to 1 and is not clamped; invalidate schedules onDraw with the new
     * value.
     */
    public void setPercenter(float percenter) {
        percent=percenter;
        //重绘
        invalidate();
    }
}
