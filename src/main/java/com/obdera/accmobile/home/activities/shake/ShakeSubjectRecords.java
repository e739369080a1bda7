/*
 * Stores, per user id, the subject ids chosen for the shake feature in the shake_subject_record
 * table through the shared database manager. Saving replaces a user's rows by deleting them and
 * then inserting one row per subject. Loading reads the ids back in cursor order. Both save and
 * load close the shared database handle when they finish.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.obdera.accmobile.faq.entity.SubjectList;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ShakeSubjectRecords {

    public static void deleteRecords(String userId) {
        // The id is quoted and escaped with sqlEscapeString; a null id is written as the SQL
        // keyword null.
        String deleteSql = "delete from shake_subject_record where uid = "
                + (userId == null ? "null" : DatabaseUtils.sqlEscapeString(userId));
        ShakeDatabaseManager.getInstance().execSql(deleteSql);
    }

    public static void saveSubjects(String userId, List<SubjectList> subjects) {
        // A null or empty list only clears the user's rows, so saving nothing unselects
        // everything.
        if (subjects == null || subjects.size() == 0) {
            // 清除记录
            deleteRecords(userId);
            return;
        }
        try {
            // Old rows are deleted first, so afterwards the table holds exactly the given list for
            // this user, with repeated subjects stored as repeated rows.
            deleteRecords(userId);
            for (SubjectList subject : subjects) {
                // 依次写入
                String[] keyValues = new String[]{userId, subject.getEduSubjectID()};
                ContentValues values = new ContentValues();
                values.put("uid", userId);
                values.put("eduSubjectID", subject.getEduSubjectID());
                ShakeDatabaseManager.getInstance().insert("shake_subject_record",null,values);
            }
        } catch (Exception e) {
            Logger.error("accmobile_log", "ShakeService" + "saveSelectedSubjects: ");
        } finally {
            // 释放数据库
            ShakeDatabaseManager.getInstance().endTransaction();
            // The shared handle is closed whether the inserts succeeded or failed.
            ShakeDatabaseManager.getInstance().getDatabase().close();
        }
    }

    public static List<String> loadSubjectIds(String uid) {
        List<String> subjectIds = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String strsql = "select * from " + "shake_subject_record" + " where uid=?";
            // uid is bound as a query argument rather than concatenated into the SQL.
            cursor = ShakeDatabaseManager.getInstance().query(strsql, new String[]{uid});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int eduSubjectIdIndex = cursor.getColumnIndex("eduSubjectID");
                String eduSubjectId = cursor.getString(eduSubjectIdIndex);
                subjectIds.add(eduSubjectId);
                cursor.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // 释放数据库
            ShakeDatabaseManager.getInstance().getDatabase().close();
        }
        // Errors are swallowed, so the caller gets whatever ids were read before the failure, or
        // an empty list, and never null.
        return subjectIds;
    }

}
