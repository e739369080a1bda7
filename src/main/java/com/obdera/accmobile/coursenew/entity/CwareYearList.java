/*
 * Groups a list of Cware items under one year string. Both fields start null and have setters, so
 * a caller builds the group and sets both before reading.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CwareYearList as the server sends it and the screens read it.
 */
public class CwareYearList implements Serializable {

    public List<Cware> getCwares() {
        return cwares;
    }


    private List<Cware> cwares;
    private String year;

    public void setCwares(List<Cware> cwares) {
        this.cwares = cwares;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
