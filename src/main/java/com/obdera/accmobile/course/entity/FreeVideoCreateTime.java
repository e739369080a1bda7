/*
 * Keeps ten time parts as raw strings: date, day, hours, minutes, month, nanos, seconds, time,
 * timezone offset and year. Nothing here parses the parts, checks their ranges or checks them
 * against one another or against the time value.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of FreeVideoCreateTime as the server sends it and the screens read it.
 */
public class FreeVideoCreateTime implements Serializable {

    /**
     * Because every part is a String, a caller that needs arithmetic must parse it itself and
     * handle null or non-numeric text.
     */
    private String date;
    private String day;
    private String hours;
    private String minutes;
    private String month;
    private String nanos;
    private String seconds;
    private String time;
    private String timezoneOffset;
    private String year;

    public void setDate(String date) {
        this.date = date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setNanos(String nanos) {
        this.nanos = nanos;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimezoneOffset(String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
