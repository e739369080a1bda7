package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;

public class FaceScheduleBean implements Serializable {

    private String teacherScheduleList;
    private String studentScheduleList;

    public String getTeacherScheduleList() {
        return teacherScheduleList;
    }

    public String getStudentScheduleList() {
        return studentScheduleList;
    }
}
