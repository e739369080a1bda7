/*
 * Middle level of a province, city and district tree. Each city holds its districts as Area
 * objects, along with its own id and its province's id.
 */
package com.obdera.accmobile.personal.bean;

import java.util.List;

public class City {
    private List<Area> area;
    private int cityID;
    private String cityName;
    private int provinceID;

    /**
     * Gives the city name so list adapters can display it; the result is null when the name is
     * unset.
     */
    @Override
        public String toString() {
            return cityName;
        }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    public int getCityID() {
        return cityID;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    /**
     * Returns the stored list itself, not a copy, or null if no list was set.
     */
    public List<Area> getArea() {
        return area;
    }
}
