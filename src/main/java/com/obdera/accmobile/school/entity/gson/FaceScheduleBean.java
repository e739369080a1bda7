/*
 * Holds two schedule lists of FaceScheduleListBean, one for teachers and one for students. Either
 * getter returns null when its list was never filled, so callers check before iterating.
 */
package com.obdera.accmobile.school.entity.gson;

import java.io.Serializable;
import java.util.List;

public class FaceScheduleBean implements Serializable {

    private List<FaceScheduleListBean> teacherScheduleList;
    private List<FaceScheduleListBean> studentScheduleList;

    public List<FaceScheduleListBean> getTeacherScheduleList() {
        return teacherScheduleList;
    }

    public List<FaceScheduleListBean> getStudentScheduleList() {
        return studentScheduleList;
    }
}
