/*
 * Holds a course's time record: an update time, a course name, valid and invalid times as strings,
 * and a list of TimeHistoryItem entries. cwareName, validTime and invalidTime have getters only in
 * this class.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class TimeHistory implements Serializable {


    private String updateTime;
    /**
     * setTimeHistoryItems keeps the caller's list itself, not a copy, so later changes to that
     * list show through getTimeHistoryItems. The list may also be null.
     */
    private ArrayList<TimeHistoryItem> timeHistoryItems;
    private String cwareName;
    private String validTime;
    private String invalidTime;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setTimeHistoryItems(ArrayList<TimeHistoryItem> timeHistoryItems) {
        this.timeHistoryItems = timeHistoryItems;
    }

    public String getCwareName() {
        return cwareName;
    }

    public String getValidTime() {
        return validTime;
    }

    public String getInvalidTime() {
        return invalidTime;
    }
    public ArrayList<TimeHistoryItem> getTimeHistoryItems() {
        return timeHistoryItems;
    }
}
