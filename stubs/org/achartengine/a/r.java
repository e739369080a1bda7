// Stand-in for an AChartEngine XY chart under its obfuscated name org.achartengine.a.r. Not XYChart itself: ReportXYChart
// implements none of XYChart's abstract members, so it is a concrete one built from (dataset, renderer), LineChart,
// TimeChart, ScatterChart or BubbleChart; the members the app overrides and calls are XYChart's and don't tell which.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out the axes of the dataset in the given area and lets subclasses draw the labels; the
 * series themselves are not drawn.
 */
public abstract class r {
    protected XYMultipleSeriesDataset mDataset;
    protected XYMultipleSeriesRenderer mRenderer;

    public r(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        double minX = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = 1;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            for (int i = 0; i < mDataset.getSeriesAt(s).getItemCount(); i++) {
                minX = Math.min(minX, mDataset.getSeriesAt(s).getX(i));
                maxX = Math.max(maxX, mDataset.getSeriesAt(s).getX(i));
                maxY = Math.max(maxY, mDataset.getSeriesAt(s).getY(i));
            }
        }
        if (minX > maxX) {
            return;
        }
        int left = x;
        int right = x + width;
        int top = y;
        int bottom = y + height;
        double xPixelsPerUnit = maxX > minX ? width / (maxX - minX) : 0;
        double[] minYs = {0};
        double[] maxYs = {maxY};
        double[] yPixelsPerUnit = {height / maxY};
        drawXLabels(new ArrayList<Double>(), new Double[0], canvas, paint, left, top, bottom, xPixelsPerUnit, minX, maxX);
        drawYLabels(getYLabels(minYs, maxYs, 1), canvas, paint, 1, left, right, bottom, yPixelsPerUnit, minYs);
    }

    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float extraAngle) {
        drawString(canvas, text, x, y, paint);
    }

    protected void drawString(Canvas canvas, String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    protected void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas, Paint paint, int left,
                               int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
    }

    protected void drawXTextLabels(Double[] xTextLabelLocations, Canvas canvas, Paint paint, boolean showLabels,
                                   int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
    }

    protected void drawYLabels(Map<Integer, List<Double>> allYLabels, Canvas canvas, Paint paint, int maxScaleNumber,
                               int left, int right, int bottom, double[] yPixelsPerUnit, double[] minY) {
    }

    protected String getLabel(NumberFormat format, double label) {
        return format != null ? format.format(label) : String.valueOf(label);
    }

    protected Map<Integer, List<Double>> getYLabels(double[] minY, double[] maxY, int maxScaleNumber) {
        Map<Integer, List<Double>> labels = new HashMap<Integer, List<Double>>();
        for (int i = 0; i < maxScaleNumber; i++) {
            List<Double> values = new ArrayList<Double>();
            for (int k = 0; k <= 4; k++) {
                values.add(minY[i] + (maxY[i] - minY[i]) * k / 4);
            }
            labels.put(i, values);
        }
        return labels;
    }
}
