/*
 * Custom View that draws a ring chart from a list of PieItem values. setUpView stores the items
 * and runs initPercent, which sums their sweepAngle values, derives a degrees-per-unit scale and
 * gives each item a start so the ring begins at the top. onDraw draws two outline circles and one
 * stroked arc per item using that scale. For each non-zero item it also finds a point on the outer
 * circle at the item's midpoint (setPopXY) and passes it on to drawText. The fields unit,
 * popAngles and the intersection point are shared between these steps, so nothing is drawn until
 * setUpView has run.
 */
package com.obdera.accmobile.newexam.piechart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.report.bean.PieItem;

import java.util.List;

public class DountChart extends View {
    // 每一片的角度及百分比
    private float[] popAngles;
    /**
     * Sum of all items' sweepAngle values. setUpView resets it because initPercent adds to it.
     */
    private float allProgress;

    private Context context;
    private int popWidth, popHeight;

    // 圆心的位置
    private float centerX, centerY;

    // 环线的的半径
    private float ringRadius;

    // 背景圆的半径
    private float inner_cicle_radius = 100f;
    /**
     * The 100 and 120 px defaults are replaced by dimension resources in init outside edit mode.
     * The difference between the two radii is the arc stroke width.
     */
    private float outer_cicle_radius = 120f;
    /**
     * Degrees per data unit (360 / allProgress). It scales both item values and popAngles into
     * canvas angles.
     */
    private float unit;
    private RectF oval;
    private Paint innerPaint, pieItemPaint, pointPaint;
    private List<PieItem> items;
    /**
     * Horizontal and vertical offsets used in drawText's length calculation.
     */
    private int gapX = 20;
    private int gapY = 0;
    // 圆点坐标
    private int intersectionsX;
    /**
     * Together with intersectionsX, this is the point on the outer circle last set by setPopXY and
     * read by drawText.
     */
    private int intersectionsY;
    private float textSize = 22f;

    public DountChart(Context context) {
        this(context, null);
    }

    public DountChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DountChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * @param items1
     * @return 每一块的中点角度
     */
    private float[] createPopAngle(float[] items1) {
        // 当只有一块时,中点角度就是自己
        if (items1.length == 1) {
            // A single item is returned as is: its full value rather than half of it.
            return items1;
        }
        // Each midpoint is the sum of all earlier values plus half the current one, in data units;
        // e.g. {2, 4, 6} gives {1, 4, 9}.
        float[] popAngle = new float[items1.length];
        for (int i = 0; i < items1.length; i++) {
            float aa = 0;
            if (i == 0) {
                // A first value of 1 or less is placed at 1 instead of at its half.
                if (items1[0] <= 1) {
                    aa = 1;
                } else {
                    aa = items1[0] / 2;
                }
            } else {
                for (int j = 0; j < i; j++) {
                    aa += items1[j];
                }
                aa = aa + items1[i] / 2;
            }
            popAngle[i] = aa;
        }
        return popAngle;
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 3dp at density 2.0 gives
        // 6.5, truncated to 6.
        return (int) (dpValue * scale + 0.5f);
    }

    private void drawNinepath(Canvas canvas, Bitmap bit, Rect rect) {
        NinePatch np = new NinePatch(bit, bit.getNinePatchChunk(), null);
        np.draw(canvas, rect);
    }

    /**
     * 文字显示
     *
     * @param canvas
     * @param popA   中点角度
     * @param name   文字内容
     */
    private void drawText(Canvas canvas, float popA, String name) {
        int text_magin = dip2px(context, 3f);
        int padding = dip2px(context, 3f);
        int longW = 0;
        // Chooses one of four length formulas by quarter of the midpoint angle: up to 90, 90 to
        // 180, 180 to 270, above 270. Exactly 90 and exactly 270 fall into the lower quarter.
        if (popA < 180) {
            if (popA > 90) {
                longW = intersectionsY
                        - (popHeight - gapY)
                        + 2 * text_magin
                        + popWidth + gapX;
            } else {
                longW = intersectionsY
                        - (popHeight - gapY)
                        + text_magin;

            }

        } else {
            if (popA > 270) {
                longW = popHeight - (popWidth + gapX)
                        - intersectionsY + 2 * text_magin;

            } else {
                longW = popHeight - (popWidth + gapX)
                        - intersectionsY + text_magin;
            }

        }

    }

    private void init() {
        // In edit mode the default radii and text size stay, and no paints or oval are created.
        if (isInEditMode()) {
            return;
        }
        inner_cicle_radius = context.getResources().getDimensionPixelSize(
                R.dimen.newexam_inner_cicle_radius);
        outer_cicle_radius = context.getResources().getDimensionPixelSize(
                R.dimen.newexam_outer_cicle_radius);
        textSize = context.getResources().getDimensionPixelSize(
                R.dimen.newexam_piechart_text_size);

        // 计算出画笔的宽度
        float paintWidth = outer_cicle_radius - inner_cicle_radius;
        // 画线的背景画笔
        innerPaint = new Paint();
        // 设置画笔颜色
        innerPaint.setColor(Color.parseColor("#A389A2"));
        // 设置抗锯齿效果
        innerPaint.setAntiAlias(true);
        // 画出来
        innerPaint.setStyle(Paint.Style.STROKE);
        // 设置间隙的宽度
        innerPaint.setStrokeWidth(1);

        pieItemPaint = new Paint();
        pieItemPaint.setAntiAlias(true);
        pieItemPaint.setStyle(Paint.Style.STROKE);
        // The stroke is exactly the ring's thickness, so an arc drawn on the mid radius fills the
        // band between the two outline circles.
        pieItemPaint.setStrokeWidth(paintWidth);

        oval = new RectF();
    }

    private void initBitMap(float popA) {

    }

    // 计算数据占比
    private void initPercent() {
        List<PieItem> items2 = items;
        popAngles = new float[items2.size()];
        for (int i = 0; i < items2.size(); i++) {
            PieItem item = items2.get(i);
            popAngles[i] = item.sweepAngle;
            allProgress += item.sweepAngle;

        }
        // E.g. values summing to 40 give a unit of 9 degrees.
        unit = 360 / allProgress;

        // Each start is in data units and scales to canvas degrees in onDraw. With values {10, 30}
        // and a unit of 9, the starts are -10 and 0, which give -90° (top) and 0°; each item
        // begins where the previous one ended.
        float sa = -90 / unit;
        for (int i = 0; i < items2.size(); i++) {
            PieItem item = items2.get(i);
            item.startAngle = sa;
            sa += item.sweepAngle;
        }
        popAngles = createPopAngle(popAngles);
    }

    /**
     * @param paramX   中心点X
     * @param paramY   中心点y
     * @param popAgnle 角度
     */
    private void setPopXY(float paramX, float paramY, float popAgnle) {
        // 每一块的中点角度
        float iReal = unit * popAgnle;
        // iReal = unit * popAgnle gives degrees clockwise from the top. With exactly three items,
        // when the third midpoint minus twice this midpoint's distance from the first equals the
        // first, the point goes straight below the center.
        if (popAngles.length == 3) {
            // 类似左右,上下的特殊结构
            if (popAngles[2] - (popAgnle - popAngles[0]) * 2 == popAngles[0]) {
                intersectionsX = (int) paramX;
                intersectionsY = (int) (paramY + outer_cicle_radius);
                return;
            }
        }
        // x grows with the sine and screen y shrinks with the cosine; e.g. 30° with radius 120
        // around (200, 200) gives (260, 96).
        if (0 < iReal && iReal < 90) {
            intersectionsX = (int) (paramX + outer_cicle_radius
                    * Math.sin(Math.toRadians(iReal)));
            intersectionsY = (int) (paramY - outer_cicle_radius
                    * Math.cos(Math.toRadians(iReal)));
            return;
        }
        if (iReal == 90) {
            intersectionsX = (int) (paramX + outer_cicle_radius);
            intersectionsY = (int) paramY;
            return;
        }
        // The remaining quarters reuse the same trigonometry on the angle's distance from 180, or
        // from 360 in the last quarter.
        if (90 < iReal && iReal < 180) {

            intersectionsX = (int) (paramX + outer_cicle_radius
                    * Math.sin(Math.PI * (180 - iReal) / 180));
            intersectionsY = (int) (paramY + outer_cicle_radius
                    * Math.cos(Math.PI * (180 - iReal) / 180));
            return;
        }
        if (iReal == 180) {
            // 180 度时按 180~270 区间处理
            iReal = iReal + (float) 0.1;
        }
        if (180 < iReal && iReal < 270) {

            intersectionsX = (int) (paramX - outer_cicle_radius
                    * Math.sin(Math.PI * (iReal - 180) / 180));
            intersectionsY = (int) (paramY + outer_cicle_radius
                    * Math.cos(Math.PI * (iReal - 180) / 180));
            return;
        }
        if (iReal == 270) {
            intersectionsX = (int) (paramX - outer_cicle_radius);
            intersectionsY = (int) paramY;
            return;

        }
        if (270 < iReal && iReal < 360) {
            intersectionsX = (int) (paramX - outer_cicle_radius
                    * Math.sin(Math.PI * (360 - iReal) / 180));
            intersectionsY = (int) (paramY - outer_cicle_radius
                    * Math.cos(Math.PI * (360 - iReal) / 180));
            return;
        }
        // An angle of 0, or one outside 0 to 360, matches no branch and leaves the previous
        // intersection in place.
        if (iReal == 360) {
            intersectionsX = (int) (paramX - outer_cicle_radius);
            intersectionsY = (int) paramY;
            return;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setUpView has supplied items.
        if (items == null || items.size() == 0) {
            return;
        }
        // 获取自定义view占据的宽度
        int mWidth = getMeasuredWidth();
        // 获取自定义view占据的高度
        int mHeight = getMeasuredHeight();
        // 自定义控件的中心点
        centerX = mWidth / 2;
        centerY = mHeight / 2;

        // E.g. radii 100 and 120 put the arcs on radius 110.
        ringRadius = inner_cicle_radius + (outer_cicle_radius - inner_cicle_radius) / 2;

        // 饼图块所占的矩形
        oval.set(centerX - ringRadius, centerY - ringRadius, centerX + ringRadius, centerY
                + ringRadius);
        // 画圆
        canvas.drawCircle(centerX, centerY, inner_cicle_radius, innerPaint);
        // Both outline circles use the 1 px innerPaint stroke.
        canvas.drawCircle(centerX, centerY, outer_cicle_radius, innerPaint);

        int size = items.size();
        // 饼图的画笔
        for (int i = 0; i < size; i++) {
            PieItem item = items.get(i);
            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            pieItemPaint.setColor(Color.parseColor(item.color));
            // 画弧
            canvas.drawArc(oval, item.startAngle * unit, item.sweepAngle * unit, false,
                    pieItemPaint);
        }

        for (int i = 0; i < size; i++) {
            PieItem item = items.get(i);
            // popAngles[i] lines up with items[i] because both are built from the same list in the
            // same order.
            if (item.sweepAngle != 0) {
                String value = item.text;
                // 设置文字跟线的坐标
                setPopXY(centerX, centerY, popAngles[i]);
                // 画出文字和线
                drawText(canvas, popAngles[i] * unit, value);
            }
        }
        super.onDraw(canvas);
    }

    public void setUpView(List<PieItem> items2) {
        // A null or empty list is ignored and the previous chart stays.
        if (items2 == null || items2.size() == 0) {
            return;
        }
        // 先将前面一次的数据清除
        if (items != null) {
            items.clear();
        }
        // Must be reset before initPercent, which adds into it.
        allProgress = 0;
        this.items = items2;
        initPercent();
        // invalidate schedules onDraw with the new angles.
        invalidate();
    }

}
