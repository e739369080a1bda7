/*
 * Holds one entry of a time record: course name, update time and a time string. Here validTime and
 * invalidTime are ints, while TimeHistory keeps them as strings.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class TimeHistoryItem implements Serializable {

    private int validTime;
    private int invalidTime;
    private String cwareName;
    /**
     * This field has a setter but no getter, so it cannot be read back through this class.
     */
    private String time;
    private String updateTime;

    public int getValidTime() {
        return validTime;
    }

    public void setValidTime(int validTime) {
        this.validTime = validTime;
    }

    public int getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(int invalidTime) {
        this.invalidTime = invalidTime;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
