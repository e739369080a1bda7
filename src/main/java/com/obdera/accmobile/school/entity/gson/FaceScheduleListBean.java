/*
 * Describes one scheduled class entry: date, begin and end time, teacher, type, class name, room
 * and sign-in related status, all kept as strings exactly as received. The class declares no
 * setters or constructor, so every field stays null unless it is set reflectively. Any numeric or
 * yes/no meaning, as in notSignCount, isSuccess or haveNotSignState, must be parsed by the caller.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class FaceScheduleListBean implements Serializable {
    private String iD;


    private String classDate;
    private String beginTime;
    private String endTime;
    private String teacherName;
    private String typeName;
    private String className;
    private String scheduleTypeID;
    private String questionnaireAddress;
    private String scheduleRoom;
    private String isSuccess;
    private String haveNotSignState;
    /**
     * Text rather than a number, so arithmetic on it needs parsing and a null or non-numeric value
     * reaches callers unchanged.
     */
    private String notSignCount;

    public String getClassDate() {
        return classDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getClassName() {
        return className;
    }

    public String getScheduleTypeID() {
        return scheduleTypeID;
    }

    public String getQuestionnaireAddress() {
        return questionnaireAddress;
    }

    public String getScheduleRoom() {
        return scheduleRoom;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getHaveNotSignState() {
        return haveNotSignState;
    }

    public String getNotSignCount() {
        return notSignCount;
    }
    public String getID() {
        return iD;
    }
}
