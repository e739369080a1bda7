/*
 * Draws a badge over the top-right area of an ImageView after the image itself. A static mode
 * picks nothing (1), a dot while hasNew is set (2), or a filled circle with a count (3). Each
 * setter stores its value and calls invalidate, so onDraw repaints with the new value. The paints
 * are built once in the constructor and reused on every draw.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obdera.accmobile.R;

/**
 * 右上角的标识是小点 还是显示数字
 */
public class BadgeView extends ImageView {


    /**
     * Static, so one setCurrentMode call changes the badge style of every BadgeView, and any view
     * drawn later reads the new value.
     */
    public static int mode = 1;
    /**
     * 是否有新内容
     */
    private boolean hasNew = false;

    /**
     * 消息数量
     */
    private int messageNumber = 0;

    private Paint badgePaint;
    private TextPaint textPaint;
    private Context context;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }


    /**
     * 初始化画笔
     */
    private void initPaints() {

        badgePaint = new Paint();
        badgePaint.setColor(context.getResources().getColor(R.color.colorRed));
        badgePaint.setStrokeWidth(30);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        // The text is white so the number stands out against the red circle behind it.
        textPaint.setColor(android.graphics.Color.WHITE);
        textPaint.setTextSize(30);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mode) {
            case 1:
                break;
            case 2://显示一个小点
                // The dot has radius 10. Its centre is 15 px left of the right edge and 15 px
                // below the top padding, so the right padding has no effect on it.
                if (hasNew)
                    canvas.drawCircle(getWidth() - 15, getPaddingTop() + 15, 10, badgePaint);
                break;
            case 3:// 显示总数
                if (messageNumber > 0) {

                    // Counts from 1 to 99 print as they are, so 99 shows "99". The else branch
                    // draws only for 100 and above, which show "99+".
                    if (messageNumber > 0 && messageNumber <= 99) {
                        // The circle is centred on the corner inside the right and top padding,
                        // with the top padding as its radius. A top padding of 0 gives a radius of
                        // 0.
                        canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(),
                                getPaddingTop(), badgePaint);
                        // Subtracting half the measured text width centres the text on the
                        // circle's x; text 20 px wide starts 10 px left of it.
                        float startX = getWidth() - getPaddingRight()
                                - textPaint.measureText(messageNumber + "") / 2f;
                        int startY = getPaddingTop() + (int) (textPaint.getFontMetrics().bottom * 1.5f);
                        canvas.drawText(messageNumber + "", startX, startY, textPaint);
                    } else if (messageNumber >= 99) {
                        canvas.drawCircle(getWidth() - getPaddingRight(), getPaddingTop(),
                                getPaddingTop(), badgePaint);
                        float startX = getWidth() - getPaddingRight()
                                - textPaint.measureText("99+") / 2f;
                        int startY = getPaddingTop() + (int) (textPaint.getFontMetrics().bottom * 1.5f);
                        canvas.drawText("99+", startX, startY, textPaint);
                    }
                }
                break;
        }
    }

    /**
     * 设置当前的模式（1 不显示，2 圆点，3 数字）
     */
    public void setCurrentMode(int state) {
        // Values outside 1 to 3 are ignored and trigger no redraw.
        if (state <= 0 || state >= 4)
            return;
        mode = state;
        invalidate();
    }

    public void setIsHaveNew(Boolean isHaveNew) {
        hasNew = isHaveNew;
        invalidate();
    }

    public void setMessageNumber(int count) {
        messageNumber = count;
        invalidate();
    }

}
