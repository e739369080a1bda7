/*
 * Draws a ring chart from a list of PieItem values, each with a sweep in arbitrary units, a colour
 * string and label text, and puts a nine-patch popup holding the label beside each non-empty
 * slice. setUpView stores the list and calls prepareData, which totals the sweeps, derives
 * angleScale to turn units into degrees, gives each item a start angle beginning at the top of the
 * ring, and computes each slice's middle angle. onDraw then strokes the arcs and, for each label,
 * computeLabelPosition picks a popup bitmap and an anchor point on the outer circle before
 * drawLabel sizes and draws the popup and its text. The fields carry state between these steps, so
 * prepareData must have run before a draw with items present.
 */
package com.obdera.accmobile.report.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.report.bean.PieItem;

import java.util.List;

public class PieChartView extends View {
    // 圆环所有参数
    private float innerRadius = 100; // 圆环内半径
    /**
     * The defaults here only survive in edit mode; init otherwise replaces both radii with
     * dimension resources.
     */
    private float outerRadius = 120; // 圆环外半径
    /**
     * Radius at which the arc stroke is centred, computed in onDraw as the midpoint of the two
     * radii.
     */
    private float arcRadius; // 圆环中心半径
    private float centerX;
    private float centerY;
    private RectF arcBounds;
    private Paint outlinePaint;
    private Paint arcPaint;

    // 文字相关参数
    private Rect textBounds;
    private Paint textPaint;
    private int textPadding = 20; // 显示文字弹出框左右边距为20
    private int textOffsetY = 0; // 向上偏移量
    private float textSize = 22;
    /**
     * Degrees per data unit, 360 / totalSweep; sweeps totalling 40 give 9.
     */
    private float angleScale;
    /**
     * Anchor point of the current popup on the outer circle, set by computeLabelPosition and read
     * by drawLabel.
     */
    private int popupX;
    private int popupY;
    /**
     * chooseBitmap sets both to the bitmap size, then onDraw replaces the width with the label's
     * text width.
     */
    private int popupWidth;
    private int popupHeight;
    private Bitmap popupLeftBitmap;
    private Bitmap popupRightBitmap;
    private Bitmap popupBitmap;

    /**
     * Middle angle of each slice in data units, measured clockwise from the top; with a single
     * item it holds that item's whole sweep.
     */
    private float[] sliceCenters;
    /**
     * Accumulated by prepareData, so setUpView resets it to zero first.
     */
    private float totalSweep;
    private List<PieItem> items;
    private Context context;

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Rounds to the nearest pixel: 3 dip at density 2.0 gives 6.5, truncated to 6.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init() {
        // In the layout editor no resources or paints are loaded; onDraw returns early while items
        // is null.
        if (isInEditMode()) {
            return;
        }
        innerRadius = context.getResources().getDimensionPixelSize(R.dimen.inner_cicle_radius);
        outerRadius = context.getResources().getDimensionPixelSize(R.dimen.outer_cicle_radius);
        textSize = context.getResources().getDimensionPixelSize(R.dimen.piechart_text_size);
        // 外框属性，光圈的颜色，光圈的填充样式，设置光圈的大小
        outlinePaint = new Paint();
        outlinePaint.setColor(Color.parseColor("#A389A2"));
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Style.STROKE);
        outlinePaint.setStrokeWidth(1);
        // 弧线属性，圆环的颜色，圆环的填充样式，圆环所占空间的大小
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Style.STROKE);
        // The stroke is centred on arcRadius, so a width of outer minus inner fills exactly the
        // band between the two outline circles.
        arcPaint.setStrokeWidth(outerRadius - innerRadius);
        // 文字属性，定义字体的大小，颜色，填充样式
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Style.STROKE);
        textPaint.setTextSize(textSize);

        arcBounds = new RectF();
        textBounds = new Rect();
        // drawNinePatch builds a NinePatch from each bitmap's chunk so the popup stretches to the
        // label width.
        popupLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.studyreport_poptextbg_left);
        popupRightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.studyreport_poptextbg_right);
    }

    private void chooseBitmap(float sweepAngle) {
        // false：在左侧显示，true在右侧显示
        boolean showRight = sweepAngle >= 180 ? false : true;
        popupBitmap = showRight ? popupRightBitmap : popupLeftBitmap;
        popupWidth = popupBitmap.getWidth();
        popupHeight = popupBitmap.getHeight();
    }

    /**
     * 提示文字区域的位置
     * 
     * @param cx
     *            圆中心点的x的坐标
     * @param cy
     *            圆中心点的y的坐标
     * @param sweepAngle
     *            扇区中点所在的角度（未换算成度）
     */
    private void computeLabelPosition(float cx, float cy, float sweepAngle) {
        // 转换成度
        float degree = sweepAngle * angleScale;
        // Runs before any branch, so the bitmap is chosen even when the anchor is left unchanged.
        chooseBitmap(degree);
        // With exactly three slices and this equality holding, the popup is anchored directly
        // below the centre on the outer circle.
        if (sliceCenters.length == 3
                && (sliceCenters[2] - (sweepAngle - sliceCenters[0]) * 2f == sliceCenters[0])) {
            popupX = (int) cx;
            popupY = (int) (cy + outerRadius);
            return;
        }

        // Degrees run clockwise from twelve o'clock, so 30 gives x = cx + r * 0.5 and y = cy - r *
        // 0.866, upper right; an angle of 0 or outside (0, 360] matches no branch and keeps the
        // previous anchor.
        if (0 < degree && degree < 90) {
            popupX = (int) (cx + outerRadius * (Math.sin(Math.toRadians(degree))));
            popupY = (int) (cy - outerRadius * Math.cos(Math.toRadians(degree)));
        } else if (degree == 90) {
            popupX = (int) (cx + outerRadius);
            popupY = (int) cy;
        } else if (90 < degree && degree < 180) {
            double angleD90 = (180 - degree) * Math.PI / 180;
            popupX = (int) (cx + outerRadius * Math.sin(angleD90));
            popupY = (int) (cy + outerRadius * Math.cos(angleD90));
        } else if (degree == 180) {
            // Exactly 180 is nudged to 180.1, putting the anchor just left of the bottom, on the
            // side the left popup was chosen for.
            degree += .1;
            double angleD90 = (degree - 180) * Math.PI / 180;
            popupX = (int) (cx - outerRadius * Math.sin(angleD90));
            popupY = (int) (cy + outerRadius * Math.cos(angleD90));
        } else if (180 < degree && degree < 270) {
            double angleD90 = (degree - 180) * Math.PI / 180;
            popupX = (int) (cx - outerRadius * Math.sin(angleD90));
            popupY = (int) (cy + outerRadius * Math.cos(angleD90));
        } else if (degree == 270) {
            popupX = (int) (cx - outerRadius);
            popupY = (int) (cy);
        } else if (270 < degree && degree < 360) {
            double angleD90 = (360 - degree) * Math.PI / 180;
            popupX = (int) (cx - outerRadius * Math.sin(angleD90));
            popupY = (int) (cy - outerRadius * Math.cos(angleD90));
        } else if (degree == 360) {
            // Reached with a single item, whose middle angle equals the full 360 degrees; the
            // popup sits left of the ring.
            popupX = (int) (cx - outerRadius);
            popupY = (int) (cy);
        }

    }

    /**
     * 绘制文字
     */
    private void drawLabel(Canvas canvas, float angleAndPosition, String label) {
        // 弹出框区域位置
        int left, top, right, bottom;
        // Shifts the popup by 3 dp so its edge overlaps the anchor point slightly.
        int wpaddingX = dipToPx(context, 3);
        int wpaddingY = dipToPx(context, 3);

        // Below 180 degrees the box starts at the anchor and extends right; otherwise its right
        // edge is at the anchor and it extends left, in both cases popupWidth plus twice
        // textPadding wide.
        if (angleAndPosition < 180) {
            left = popupX - wpaddingX;
            top = popupY - popupHeight + wpaddingY;
            right = popupX + popupWidth + textPadding * 2 - wpaddingX;
            bottom = popupY + textOffsetY * 2 + wpaddingY;
        } else {
            left = (popupX - popupWidth - (textPadding * 2)) + wpaddingX;
            top = popupY - popupHeight - textOffsetY * 2 + wpaddingY;
            right = popupX + wpaddingX;
            bottom = popupY + wpaddingY;
        }
        textBounds.set(left, top, right, bottom);
        drawNinePatch(canvas, popupBitmap, textBounds);
        // The text starts textPadding in from the box's left edge, with its baseline at
        // popupHeight / 1.7 below the top.
        canvas.drawText(label, left + textPadding, top + textOffsetY + popupHeight / 1.7f, textPaint);
    }

    private void drawNinePatch(Canvas canvas, Bitmap originalBitmap, Rect containerBounds) {
        // A new NinePatch is built on every call, once per label per draw.
        NinePatch npTile = new NinePatch(originalBitmap, originalBitmap.getNinePatchChunk(), null);
        npTile.draw(canvas, containerBounds);
    }

    private float[] computeMidAngles(float[] drawAngles) {
        // A single angle is returned unchanged, which is why one item yields 360 degrees.
        if (drawAngles.length == 1) {
            return drawAngles;
        }
        float[] radian = new float[drawAngles.length];
        for (int i = 0; i < drawAngles.length; i++) {
            float rotation = 0;
            float sliceAngle;
            if (i == 0) {
                // The first slice's middle is half its sweep, but 1 when the sweep is at most 1.
                rotation = drawAngles[0] <= 1.0f ? 1 : drawAngles[0] / 2f;
                sliceAngle = drawAngles[0];
            } else {
                // Later slices add up all previous sweeps plus half their own, so sweeps 30 and 10
                // give middles 15 and 35, or 135 and 315 degrees at a scale of 9.
                for (int j = 0; j < i; j++) {
                    rotation += drawAngles[j];
                }
                sliceAngle = drawAngles[i];
                rotation += sliceAngle / 2f;
            }
            radian[i] = rotation;
        }
        return radian;
    }

    private void prepareData() {
        List<PieItem> itemCopy = items;
        int len = itemCopy.size();
        sliceCenters = new float[len];
        for (int i = 0; i < len; i++) {
            PieItem item = itemCopy.get(i);
            sliceCenters[i] = item.sweepAngle;
            totalSweep += item.sweepAngle;
        }
        // Every sweep of zero makes totalSweep zero and the division produces infinity.
        angleScale = 360.f / totalSweep;
        // Canvas angles run clockwise from three o'clock, so -90 degrees is the top; with scale 9
        // the first item starts at -10 units and one of 30 units makes the next start at 20.
        float startAngle = -90 / angleScale;
        for (int i = 0; i < len; i++) {
            PieItem item = itemCopy.get(i);
            item.startAngle = startAngle;
            startAngle += item.sweepAngle;
        }
        sliceCenters = computeMidAngles(sliceCenters);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<PieItem> itemCopy = items;
        if (itemCopy == null || itemCopy.size() == 0) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Integer division, so an odd width puts the centre half a pixel left.
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;

        // 画满环是圆环中心点的半径
        arcRadius = innerRadius + ((outerRadius - innerRadius) / 2f);
        // With inner 100 and outer 120 the arc radius is 110, and the 20-pixel stroke covers 100
        // to 120.
        arcBounds.set(centerX - arcRadius, centerY - arcRadius, centerX + arcRadius, centerY + arcRadius);
        // 圆环内圆
        canvas.drawCircle(centerX, centerY, innerRadius, outlinePaint);
        // 圆环外圆
        canvas.drawCircle(centerX, centerY, outerRadius, outlinePaint);
        int len = items.size();
        // 画圆环
        for (int i = 0; i < len; i++) {
            PieItem angleRev = items.get(i);
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            arcPaint.setColor(Color.parseColor(angleRev.color));
            canvas.drawArc(arcBounds, angleRev.startAngle * angleScale, angleRev.sweepAngle * angleScale, false,
                    arcPaint);
        }
        // 画说明文字和说明文字捆绑框
        for (int i = 0; i < len; i++) {
            PieItem angleRev = items.get(i);
            // A zero-sweep slice still goes through drawArc with no sweep, but gets no label.
            if (angleRev.sweepAngle == 0) {
                continue;
            }
            String label = angleRev.text;
            // textBounds briefly holds the text size here; drawLabel then overwrites it with the
            // popup rectangle.
            textPaint.getTextBounds(label, 0, label.length(), textBounds);
            computeLabelPosition(centerX, centerY, sliceCenters[i]);
            // Must follow computeLabelPosition, because chooseBitmap sets popupWidth to the bitmap
            // width.
            popupWidth = textBounds.width();
            popupHeight = popupBitmap.getHeight();
            drawLabel(canvas, sliceCenters[i] * angleScale, label);
        }
        super.onDraw(canvas);
    }

    /**
     * Populates this view with data
     */
    public void setUpView(List<PieItem> dataSets) {
        // Null or empty input is ignored and the previous data stays on screen.
        if (dataSets == null || dataSets.size() == 0) {
            return;
        }
        // The old list is cleared before it is replaced, unless the caller passes the same list
        // again.
        if (items != null && items != dataSets) {
            items.clear();
        }
        // prepareData adds to totalSweep, so without this reset a second call would add to the old
        // total.
        totalSweep = 0;
        items = dataSets;
        prepareData();
        invalidate();
    }
}
