/*
 * A picked area as RecentAreaDao stores and reads it, with all three values held as strings.
 * choiceDate is the value RecentAreaDao sorts on. If it is not set before saving, the row is
 * stored with no date.
 */
package com.obdera.accmobile.taxrule.entity;

import java.io.Serializable;

/**
 * An area the user picked recently, with the date of the pick.
 */
public class ChoiceAreaEntity implements Serializable {

    private String areaId;
    private String name;
    private String choiceDate;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChoiceDate() {
        return choiceDate;
    }

    public void setChoiceDate(String choiceDate) {
        this.choiceDate = choiceDate;
    }
}
