/*
 * Top of a province, city and district tree: it holds its id, its name and its cities, and
 * toString returns the name so that pickers can list it.
 */
package com.obdera.accmobile.personal.bean;

import java.util.List;

public class Province {
    private int provinceID;
    private String provinceName;
    private List<City> citys;

    public int getProvinceID() {
        return provinceID;
    }

    public void setProvinceID(int provinceID) {
        this.provinceID = provinceID;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * Returns the stored list itself, or null when it is unset, so callers must check before they
     * iterate.
     */
    public List<City> getCitys() {
        return citys;
    }

    public void setCitys(List<City> citys) {
        this.citys = citys;
    }

    @Override
    public String toString() {
        return provinceName;
    }
}
