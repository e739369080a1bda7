/*
 * Renders an XY chart whose axis ticks, labels and grid are drawn by hand. X ticks come from the X
 * values of the first series, each drawn at its pixel position and labelled as a date whose
 * pattern is picked once from the first and last value. Y ticks use a fixed scale of 0 to 36 in
 * steps of 3 for every scale, with non-positive values left unlabelled and dashed horizontal grid
 * lines. Y tick placement depends on the renderer's orientation and on each scale's axis
 * alignment. All text goes through drawText, which rotates the canvas around the anchor point and
 * restores it afterwards.
 */
package com.obdera.accmobile.report.widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.a.r;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ReportXYChart extends r {

    /**
     * 存放时间格式的字符串
     */
    private String mDateFormat = "";

    public ReportXYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    /**
     * Returns the date format pattern to be used, based on the date range.
     *
     * @param start start date in milliseconds
     * @param end   end date in milliseconds
     * @return the date format pattern
     */
    private DateFormat getDateFormat(double start, double end) {
        // An exception from an unparseable pattern is swallowed, so the code falls through to the
        // range-based formats below.
        if (this.mDateFormat != null) {
            try {
                return new SimpleDateFormat(mDateFormat);
            } catch (Exception e) {
            }
        }
        DateFormat format = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
        // Span in milliseconds between the first and last X value. Example: 2 days (172,800,000)
        // lies between 1 and 5 days and gets short date plus time; 6 hours gets medium time only;
        // exactly 1 day, or 5 days or more, keeps the medium date.
        double diff = end - start;
        if (diff > 24 * 60 * 60 * 1000 && diff < 5 * 24 * 60 * 60 * 1000) {
            format = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT);
        } else if (diff < 24 * 60 * 60 * 1000) {
            format = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM);
        }
        return format;
    }

    /**
     * Signed tick length: -4 for a left-aligned axis, 4 otherwise; drawYLabels adds it to or
     * subtracts it from the axis x to get the far end of the tick.
     */
    private int getLabelLinePos(Align align) {
        int pos = 4;
        if (align == Align.LEFT) {
            pos = -pos;
        }
        return pos;
    }

    /**
     * X values of the first series in item order; with no series the list is empty and drawXLabels
     * draws no date ticks.
     */
    private List<Double> getXLabels() {
        List<Double> listValues = new ArrayList<>();
        if (mDataset.getSeriesCount() > 0) {
            XYSeries series = mDataset.getSeriesAt(0);
            int length = series.getItemCount();
            for (int index = 0; index < length; index++) {
                listValues.add(series.getX(index));
            }
        }
        return listValues;
    }

    /**
     * 得到文字的高度
     */
    private float textHeight(String text, Paint paint) {
        if (TextUtils.isEmpty(text))
            return 0;

        Rect bounds = new Rect();
        char firstChar = text.charAt(0);
        String firstCharText = firstChar + "";
        paint.getTextBounds(firstCharText, 0, 1, bounds);
        int height = bounds.bottom - bounds.top + 10;
        return height;
    }

    /*
     * 绘制文字
     */
    @Override
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        // Cancels the orientation's angle and adds the caller's extra angle; the canvas is rotated
        // about (x, y) only when the result is nonzero, and rotated back by the same amount
        // afterwards so later drawing is unaffected.
        float angle = -mRenderer.getOrientation().getAngle()
                + extraAngle;
        if (angle != 0) {
            canvas.rotate(angle, x, y);
        }
        drawString(canvas, text, x, y, paint);
        if (angle != 0) {
            canvas.rotate(-angle, x, y);
        }
    }

    /**
     * 重写x轴绘制
     */
    @Override
    protected void drawXLabels(List<Double> xLabels, Double[] allXLabels, Canvas canvas, Paint paint, int left,
                               int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        DateFormat format;

        // The xLabels argument is not used; ticks sit at the actual X values of the first series,
        // one tick per data point.
        List<Double> tempXLabels = getXLabels();

        int length = tempXLabels.size();
        if (length > 0) {
            boolean showLabels = mRenderer.isShowLabels();
            boolean showGrid = mRenderer.isShowGridY();
            // The span is taken from the first and last points in series order, and every tick
            // shares the resulting pattern.
            format = getDateFormat(tempXLabels.get(0), tempXLabels.get(length - 1));
            int length2 = length;
            for (int i = 0; i < length2; i++) {
                // X values are read as epoch milliseconds; the rounded value gives both the pixel
                // position and the Date. Example: left 40, xPixelsPerUnit 0.00001, minX 1,000,000
                // and label 3,000,000 give x = 40 + 20 = 60.
                long label = Math.round(tempXLabels.get(i));
                float xLabel = (float) (left + xPixelsPerUnit * (label - minX));
                if (showLabels) {
                    paint.setColor(mRenderer.getXLabelsColor());
                    // The tick hangs below the plot bottom by a third of the label text size; the
                    // text baseline sits 4/3 text sizes plus the X padding below the bottom.
                    canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3, paint);
                    // 绘制刻度文字
                    drawText(canvas, format.format(new Date(label)), xLabel,
                            bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getXLabelsPadding(), paint,
                            mRenderer.getXLabelsAngle());
                }
                // Vertical grid lines follow the Y-grid flag and use the colour of scale 0,
                // running from bottom to top at each tick.
                if (showGrid) {
                    paint.setColor(mRenderer.getGridColor(0));
                    canvas.drawLine(xLabel, bottom, xLabel, top, paint);
                }
            }
        }
        // allXLabels is passed on with the same plot geometry whether or not any date ticks were
        // drawn.
        drawXTextLabels(allXLabels, canvas, paint, true, left, top, bottom, xPixelsPerUnit, minX, maxX);
    }

    /**
     * 重写Y轴刻度、文本绘制
     */
    @Override
    protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int maxScaleNumber,
                               int left, int right, int bottom, double[] yPixelsPerUnit, double[] minY) {
        XYMultipleSeriesRenderer.Orientation or = mRenderer.getOrientation();
        boolean showGrid = mRenderer.isShowGridX();
        boolean showLabels = mRenderer.isShowLabels();
        // One pass per Y scale; text alignment is set for each scale before its labels are drawn.
        for (int i = 0; i < maxScaleNumber; i++) {
            paint.setTextAlign(mRenderer.getYLabelsAlign(i));
            List<Double> yLabels = allYLabels.get(i);
            int length = yLabels.size();
            for (int j = 0; j < length; j++) {
                double label = yLabels.get(j);
                Align align = mRenderer.getYAxisAlign(i);
                // Values that have a text label for this scale get no numeric tick or text here,
                // but still get a grid line.
                boolean textLabel = mRenderer.getYTextLabel(label, i) != null;
                // Maps a value to pixels measured up from the bottom. Example: bottom 500,
                // yPixelsPerUnit 10, minY 0 and label 6 give 440.
                float yLabel = (float) (bottom - yPixelsPerUnit[i] * (label - minY[i]));
                if (or == XYMultipleSeriesRenderer.Orientation.HORIZONTAL) {
                    if (showLabels && !textLabel) {
                        paint.setColor(mRenderer.getYLabelsColor(i));
                        // Left-aligned axis: the tick runs 4 pixels left of the plot's left edge
                        // and the number is drawn the Y padding further left, lowered by its
                        // measured height; the right-aligned branch mirrors this at the right
                        // edge.
                        if (align == Align.LEFT) {
                            // 绘制刻度线
                            canvas.drawLine(left + getLabelLinePos(align), yLabel, left, yLabel, paint);
                            // 绘制刻度数字
                            drawText(canvas, getLabel(mRenderer.getLabelFormat(), label),
                                    left - mRenderer.getYLabelsPadding(),
                                    yLabel + mRenderer.getYLabelsVerticalPadding()
                                            + textHeight(getLabel(mRenderer.getLabelFormat(), label), paint),
                                    paint, mRenderer.getYLabelsAngle());
                        } else {
                            // 绘制刻度线
                            canvas.drawLine(right, yLabel, right + getLabelLinePos(align), yLabel, paint);
                            // 绘制刻度数字
                            drawText(canvas, getLabel(mRenderer.getLabelFormat(), label),
                                    right + mRenderer.getYLabelsPadding(),
                                    yLabel + mRenderer.getYLabelsVerticalPadding()
                                            + textHeight(getLabel(mRenderer.getLabelFormat(), label), paint),
                                    paint, mRenderer.getYLabelsAngle());
                        }

                    }
                    // The dash effect is cleared right after each grid line because the same Paint
                    // is reused for the next tick and its text.
                    if (showGrid) {
                        paint.setColor(mRenderer.getGridColor(i));
                        // 虚线
                        paint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));
                        // 绘制网格
                        canvas.drawLine(left, yLabel, right, yLabel, paint);
                        // 实线
                        paint.setPathEffect(null);
                    }
                } else if (or == XYMultipleSeriesRenderer.Orientation.VERTICAL) {
                    if (showLabels && !textLabel) {
                        paint.setColor(mRenderer.getYLabelsColor(i));
                        // In vertical orientation the alignment affects only the tick; text always
                        // goes 10 pixels plus the Y padding right of the right edge, raised by the
                        // vertical padding.
                        canvas.drawLine(right - getLabelLinePos(align), yLabel, right, yLabel, paint);
                        drawText(canvas, getLabel(mRenderer.getLabelFormat(), label), right + 10
                                + mRenderer.getYLabelsPadding(), yLabel - mRenderer.getYLabelsVerticalPadding(), paint,
                                mRenderer.getYLabelsAngle());

                    }
                    if (showGrid) {
                        paint.setColor(mRenderer.getGridColor(i));
                        // 虚线
                        paint.setPathEffect(new DashPathEffect(new float[]{1, 1}, 0));
                        canvas.drawLine(right, yLabel, left, yLabel, paint);
                        // 实线
                        paint.setPathEffect(null);
                    }
                }
            }
        }
    }

    /**
     * 重写Y轴文本（图上显示的文本）
     */
    @Override
    protected String getLabel(NumberFormat format, double mValues) {
        String text = "";
        // Without a NumberFormat, whole values print with no decimal part: 6.0 becomes "6", while
        // 6.5 stays "6.5".
        if (format != null) {
            text = format.format(mValues);
        } else {
            if (mValues == Math.round(mValues)) {
                text = Math.round(mValues) + "";
            } else {
                text = mValues + "";
            }
        }
        // Zero and negative values get an empty label, so the 0 tick of the fixed scale carries no
        // text.
        if (mValues <= 0) {
            return "";
        } else {
            return ((text) + "");
        }

    }

    /**
     * 重写Y轴刻度值
     */
    @Override
    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY, int maxScaleNumber) {
        // minY and maxY are ignored: each scale from 0 to maxScaleNumber - 1 gets the same 13
        // values, 0 to 36 in steps of 3, and a maxScaleNumber of 0 gives an empty map.
        Map<Integer, List<Double>> result = new HashMap<>();

        for (int i = 0; i < maxScaleNumber; i++) {
            List<Double> mValues = new ArrayList<>();
            mValues.add((double) 0);
            mValues.add((double) 3);
            mValues.add((double) 6);
            mValues.add((double) 9);
            mValues.add((double) 12);
            mValues.add((double) 15);
            mValues.add((double) 18);
            mValues.add((double) 21);
            mValues.add((double) 24);
            mValues.add((double) 27);
            mValues.add((double) 30);
            mValues.add((double) 33);
            mValues.add((double) 36);

            result.put(i, mValues);
        }
        return result;
    }
}
