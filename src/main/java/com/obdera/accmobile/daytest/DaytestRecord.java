/*
 * Holds a practice record's name, id and date, where the date can be set but has no getter.
 */
package com.obdera.accmobile.daytest;

/**
 * 类描述：每日练习记录模型
 */
public class DaytestRecord {

    private String  name;
    private String date;
    private String id;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

}
