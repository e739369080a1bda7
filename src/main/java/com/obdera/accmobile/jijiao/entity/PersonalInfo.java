/*
 * Pairs an info type with an info date, both strings stored and returned as given. The date is
 * text, so nothing here parses or checks its format.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class PersonalInfo implements Serializable {

    private String infoType;
    private String infoDate;

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getInfoDate() {
        return infoDate;
    }

    public void setInfoDate(String infoDate) {
        this.infoDate = infoDate;
    }
}
