/*
 * Describes one chart slice; the constructor fixes colour, label and size, while startAngle stays
 * 0 until the chart assigns it.
 */
package com.obdera.accmobile.report.bean;

/**
 * One slice of a pie or ring chart: colour ("#rrggbb"), label, and its size in data units;
 * the chart sets startAngle when it lays the slices out.
 */
public class PieItem {

    public String color;
    public String text;
    public float startAngle;
    /**
     * Set only by the constructor here, from the slice's data size.
     */
    public float sweepAngle;

    public PieItem(String color, String text, float sweepAngle) {
        this.color = color;
        this.text = text;
        this.sweepAngle = sweepAngle;
    }
}
