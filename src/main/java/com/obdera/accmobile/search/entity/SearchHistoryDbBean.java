/*
 * Holds one search history record as four Strings, id, name, time and userID, each stored
 * unchanged by its setter, with name exposed through getName.
 */
package com.obdera.accmobile.search.entity;

public class SearchHistoryDbBean {
    private String id;
    private String name;
    private String time;
    private String userID;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return name;
    }
}
