package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseHistoryGroup as the server sends it and the screens read it.
 */
public class CourseHistoryGroup implements Serializable {

    private String date;

    public String getDate() {
        return date;
    }


    private String historyList;

    public String getHistoryList() {
        return historyList;
    }



}
