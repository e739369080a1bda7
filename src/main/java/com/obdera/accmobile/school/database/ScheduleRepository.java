/*
 * Reads cached schedule rows back out of the schedule table for one value of its date column and
 * groups them by class day. getScheduleDates first lists the distinct classDate values stored
 * under that date. getSchedules then queries each day in turn, maps every row to a
 * StudentScheduleListEntity and wraps each day's rows in a ScheduleList, keeping ascending
 * classDate order. Both methods read through the shared DatabaseManager.
 */
package com.obdera.accmobile.school.database;

import android.database.Cursor;

import com.obdera.accmobile.school.entity.ScheduleList;
import com.obdera.accmobile.school.entity.gson.MonthSchedule.StudentScheduleListEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleRepository {


    /**
     * Returns an empty list when no rows match. If a query throws, the error is printed and the
     * days grouped so far are returned.
     */
    public static List<ScheduleList> getSchedules(String date) {
        List<String> classTimes = getScheduleDates(date);
        List<ScheduleList> resultList = new ArrayList<>();
        if (classTimes != null) {
            Cursor cursor = null;
            try {
                for (int i = 0; i < classTimes.size(); i++) {
                    boolean IsSign = false;
                    ScheduleList scheduleList = new ScheduleList();
                    List<StudentScheduleListEntity> studentListEntityList = new ArrayList<>();
                    String time = classTimes.get(i);
                    scheduleList.setDate(time);
                    // The getString indexes below follow the column order of this select, so
                    // adding or moving a column here means renumbering them.
                    String sql = "select teacherID,courseID,class_room,classDate,ID,beginTime," +
                            "className,isSuccess,endTime,teacherName,courseName,dateSign," +
                            "questionnaireAddress,typeName,scheduleRoom,scheduleTypeID " +
                            "from schedule where classDate =? and date =? " +
                            " order by classDate asc,_id asc";
                    String[] selectArgs = new String[]{time, date};
                    cursor = DatabaseManager.getInstance().query(sql, selectArgs);
                    while (cursor.moveToNext()) {
                        StudentScheduleListEntity scheduleListEntity = new StudentScheduleListEntity();
                        scheduleListEntity.setTeacherID(cursor.getString(0));
                        scheduleListEntity.setCourseID(cursor.getString(1));
                        scheduleListEntity.setClass_room(cursor.getString(2));
                        scheduleListEntity.setClassDate(cursor.getString(3));
                        scheduleListEntity.setID(cursor.getString(4));
                        scheduleListEntity.setBeginTime(cursor.getString(5));
                        scheduleListEntity.setClassName(cursor.getString(6));
                        scheduleListEntity.setIsSuccess(cursor.getString(7));
                        scheduleListEntity.setEndTime(cursor.getString(8));
                        scheduleListEntity.setTeacherName(cursor.getString(9));
                        scheduleListEntity.setCourseName(cursor.getString(10));
                        scheduleListEntity.setDateSign(cursor.getString(11));
                        scheduleListEntity.setQuestionnaireAddress(cursor.getString(12));
                        scheduleListEntity.setTypeName(cursor.getString(13));
                        scheduleListEntity.setScheduleRoom(cursor.getString(14));
                        scheduleListEntity.setScheduleTypeID(cursor.getString(15));
                        studentListEntityList.add(scheduleListEntity);
                        // A row whose dateSign is exactly "1" marks its whole day; null or any
                        // other value leaves the flag unset.
                        if (scheduleListEntity.getDateSign() != null && scheduleListEntity.getDateSign().equals("1")) {
                            IsSign = true;
                        }
                    }

                    // A day with no rows is skipped and takes no position in the result.
                    if (!studentListEntityList.isEmpty()) {
                        scheduleList.setStudentScheduleList(studentListEntityList);
                        if (IsSign) {
                            // posLv is the index this day will have once it is added. For example,
                            // if two days were already added and this one is flagged, it gets "2".
                            // Each flagged day gets its own index.
                            scheduleList.setPosLv(resultList.size() + "");
                        }
                        resultList.add(scheduleList);
                    }

                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * 获取指定date下被安排上课的日期
     */
    public static List<String> getScheduleDates(String scheduleDate) {
        List<String> resultList = new ArrayList<>();
        // distinct keeps one entry per class day even when several classes share it, sorted in
        // ascending text order of classDate.
        String sql = "select distinct classDate  from schedule where date=? order by classDate asc";
        String[] selectArgs = {scheduleDate};
        Cursor dates = DatabaseManager.getInstance().query(sql, selectArgs);
        while (dates.moveToNext()) {
            resultList.add(dates.getString(0));
        }
        dates.close();
        return resultList;
    }

}
