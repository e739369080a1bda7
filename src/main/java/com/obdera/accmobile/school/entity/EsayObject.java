/*
 * Serializable pair of month and year strings. No format is enforced, and each stays null until
 * set.
 */
package com.obdera.accmobile.school.entity;

import java.io.Serializable;

public class EsayObject implements Serializable {


    private String month;
    private String year;

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }
    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }
}
