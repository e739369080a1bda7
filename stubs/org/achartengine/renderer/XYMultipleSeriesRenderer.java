// Stand-in for AChartEngine (org.achartengine.renderer.XYMultipleSeriesRenderer): how a chart is drawn.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.text.NumberFormat;

public class XYMultipleSeriesRenderer {

    public enum Orientation {
        HORIZONTAL(0), VERTICAL(90);

        private final int angle;

        Orientation(int angle) {
            this.angle = angle;
        }

        public int getAngle() {
            return angle;
        }
    }

    /**
     * With no setters, every value stays at these defaults and per-scale arguments are ignored.
     * The library lets each value be changed and kept per scale.
     */
    private Orientation orientation = Orientation.HORIZONTAL;
    private boolean showLabels = true;
    private boolean showGridX;
    private boolean showGridY;
    private float labelsTextSize = 10;
    private int labelsColor = Color.LTGRAY;
    private int gridColor = Color.argb(75, 200, 200, 200);
    private NumberFormat labelFormat;

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean isShowLabels() {
        return showLabels;
    }

    public boolean isShowGridX() {
        return showGridX;
    }

    public boolean isShowGridY() {
        return showGridY;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public int getXLabelsColor() {
        return labelsColor;
    }

    public int getYLabelsColor(int scale) {
        return labelsColor;
    }

    public int getGridColor(int scale) {
        return gridColor;
    }

    public float getXLabelsPadding() {
        return 0;
    }

    public float getYLabelsPadding() {
        return 0;
    }

    public float getYLabelsVerticalPadding() {
        return 2;
    }

    public float getXLabelsAngle() {
        return 0;
    }

    public float getYLabelsAngle() {
        return 0;
    }

    public Align getYLabelsAlign(int scale) {
        return Align.RIGHT;
    }

    public Align getYAxisAlign(int scale) {
        return Align.LEFT;
    }

    public String getYTextLabel(Double label, int scale) {
        return null;
    }

    public NumberFormat getLabelFormat() {
        return labelFormat;
    }
}
