/*
 * One month cell of the picker. The month text is fixed at construction, while dark can be changed
 * later, so a cell can be dimmed or lit again as the range changes.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * A month of the date picker; dark when it lies outside the pickable range.
 */
public class MonthItem implements Serializable {

    private String month;
    private boolean dark;

    public MonthItem(String month, boolean dark) {
        this.month = month;
        this.dark = dark;
    }

    public String getMonth() {
        return month;
    }

    public boolean isDark() {
        return dark;
    }

    public void setDark(boolean dark) {
        this.dark = dark;
    }
}
