/*
 * District entry inside a City, holding its id, its name and its parent city id.
 */
package com.obdera.accmobile.personal.bean;

public class Area {
    private int areaID;
    private String areaName;
    private int cityID;

    /**
     * Returns areaName so any view that displays items through toString shows the name; it returns
     * null when the name is unset.
     */
    @Override
        public String toString() {
            return areaName;
        }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setCityID(int cityID) {
        this.cityID = cityID;
    }
}
