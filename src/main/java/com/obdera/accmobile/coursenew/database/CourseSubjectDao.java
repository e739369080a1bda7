/*
 * Stores and reads a user's purchased course subjects in the course_buy table reached through
 * CourseDatabaseManager. saveCourseSubject upserts one row per uid and eduSubjectID and marks it
 * as not deleted. getCourseSubjects lists the rows whose deleted value is below 3 or null, in
 * descending dispOrder. isCoursePurchased checks whether any row exists for a pair, and
 * clearCourseBuy empties the table.
 */
package com.obdera.accmobile.coursenew.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.coursenew.entity.CourseSubject;

import java.util.ArrayList;
import java.util.List;

public class CourseSubjectDao {

    public static List<CourseSubject> getCourseSubjects(String uid) {
            // Null is returned when the query gives no cursor or no rows; an empty list is still
            // possible when the name check below drops every row.
            List<CourseSubject> couresList = null;
            String sql = "select DISTINCT isQuestions,eduSubjectID, subjectName,boardId,courseEduID, dispOrder,courseID,courseEduName " +
                    "from course_buy " +
                    " where (deleted<3 or deleted is null) and uid = ? order by dispOrder desc ";
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[]{uid});
            if (cursor == null) {
                return null;
            }
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    couresList = new ArrayList<CourseSubject>();
                    do {
                        CourseSubject courseSubject = new CourseSubject();
                        String eduSubBuyname = cursor.getString(cursor.getColumnIndex("subjectName"));
                        courseSubject.setBoardID(cursor.getString(cursor.getColumnIndex("boardId")));
                        courseSubject.setCourseEduID(cursor.getString(cursor.getColumnIndex("courseEduID")));
                        courseSubject.setIsQuestions(cursor.getString(cursor.getColumnIndex("isQuestions")));
                        courseSubject.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                        courseSubject.setEduSubjectName(cursor.getString(cursor.getColumnIndex("subjectName")));
                courseSubject.setCourseID(cursor.getString(cursor.getColumnIndex("courseID")));
                courseSubject.setDispOrder(cursor.getString(cursor.getColumnIndex("dispOrder")));
                courseSubject.setCourseEduName(cursor.getString(cursor.getColumnIndex("courseEduName")));
                // Rows whose subjectName is empty or the literal text "null" are dropped, so three
                // rows named A, "null" and B give a list of two.
                if (!TextUtils.isEmpty(eduSubBuyname) && !"null".equals(eduSubBuyname)) {
                    couresList.add(courseSubject);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return couresList;
}


    public static void clearCourseBuy() {
        // Removes every row for every uid, not just the current user's.
        String sql = "delete from course_buy";
        CourseDatabaseManager.getInstance().execSql(sql);
    }

    public static void saveCourseSubject(String uid, CourseSubject courseSubject) {
            if (courseSubject != null) {
                ContentValues values = new ContentValues();
                // The match uses uid and the subject's eduSubjectID, and the insert below runs
                // only when update changes no row, so repeated saves for a pair do not add a
                // second row.
                String[] whereArgs = new String[]{uid, courseSubject.getEduSubjectID()};
                values.put("uid", uid);
                values.put("courseEduID", courseSubject.getCourseEduID());
                values.put("courseEduName", courseSubject.getCourseEduName());
                values.put("eduSubjectID", courseSubject.getEduSubjectID());
                values.put("subjectName", courseSubject.getEduSubjectName());
                values.put("boardId", courseSubject.getBoardID());
                values.put("downloadOpen", "");
                values.put("dispOrder", courseSubject.getDispOrder());
                values.put("courseID", courseSubject.getCourseID());
                values.put("isQuestions", courseSubject.getIsQuestions());
                // deleted is reset to 0 so the row passes getCourseSubjects' "deleted<3 or deleted
                // is null" filter again; downloadOpen and endDate are cleared to empty strings on
                // each save.
                values.put("deleted", 0);
                values.put("endDate", "");
                if (CourseDatabaseManager.getInstance().update("course_buy", values, "uid= ? and eduSubjectID =?", whereArgs) <= 0) {
                    CourseDatabaseManager.getInstance().insert("course_buy", null, values);
                }
            }
    }


    public static boolean isCoursePurchased(String uid, String eduSubjectId) {
        // Any row for the pair counts, whatever its deleted value. Empty arguments, a null cursor
        // or any exception all leave the result false.
        boolean buy = false;
        try {
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(eduSubjectId)) {
                String sql = "select * from course_buy " +
                        " where  uid = ?" +
                        " and  eduSubjectID = ?";
                Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[]{uid, eduSubjectId});
                if (cursor == null) {
                    return false;
                }
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    buy = true;
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return buy;
    }


}
