/*
 * Serializable bean for one date's schedule: the date string, the students' schedule entries taken
 * from MonthSchedule, and a posLv string. Each field stays null until set.
 */
package com.obdera.accmobile.school.entity;

import java.io.Serializable;
import java.util.List;

import com.obdera.accmobile.school.entity.gson.MonthSchedule.StudentScheduleListEntity;

public class ScheduleList implements Serializable {


    private String date;
    /**
     * The getter returns this stored list itself, so changes made through it show up here, and it
     * may be null.
     */
    private List<StudentScheduleListEntity> studentScheduleList;
    private String posLv;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStudentScheduleList(List<StudentScheduleListEntity> studentScheduleList) {
        this.studentScheduleList = studentScheduleList;
    }

    public void setPosLv(String posLv) {
        this.posLv = posLv;
    }
    public List<StudentScheduleListEntity> getStudentScheduleList() {
        return studentScheduleList;
    }

    public String getPosLv() {
        return posLv;
    }
}
