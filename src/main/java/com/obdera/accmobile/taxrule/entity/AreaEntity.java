/*
 * Holds one area with its int id, name and enname. AreaDao fills it from LawRegionModel, and
 * saveArea writes it back with the id stored as text.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * An area (province) laws can be searched in.
 */
public class AreaEntity implements Serializable {

    private int areaid;
    private String name;
    private String enname;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }
}
