/*
 * Pairs a date string with a list of LastPosition records. Both fields have setters, so a group
 * can be built in code by placing records under one date.
 */
package com.obdera.accmobile.coursenew.entity;

import com.obdera.accmobile.hlsplayer.entity.LastPosition;

import java.io.Serializable;
import java.util.List;

/**
 * One day of the play history: the date and the records watched that day.
 */
public class CourseHistoryGroup implements Serializable {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stays null until setHistoryList is called. The list is stored as given, so later changes to
     * the caller's list show up here.
     */
    private List<LastPosition> historyList;

    public List<LastPosition> getHistoryList() {
        return historyList;
    }

    public void setHistoryList(List<LastPosition> historyList) {
        this.historyList = historyList;
    }

}
