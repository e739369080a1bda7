/*
 * Groups the month entries of one year for the date picker. The year is kept as text, and the
 * month list stays null until setMonthItems is called.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * A year of the date picker with its months.
 */
public class DateItem implements Serializable {

    private String year;
    private java.util.ArrayList<MonthItem> monthItems;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public java.util.ArrayList<MonthItem> getMonthItems() {
        return monthItems;
    }

    public void setMonthItems(java.util.ArrayList<MonthItem> monthItems) {
        this.monthItems = monthItems;
    }
}
