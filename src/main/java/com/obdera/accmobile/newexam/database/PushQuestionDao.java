/*
 * Tracks pushed questions in two tables. new_exam_push_ques holds isPush and doType per user and
 * pushID, and new_exam_push_ques_pj holds an isPj flag per user, pushID and questionID. Both save
 * methods update the matching row and insert when none matched. The checks read only the first
 * matching row, and they differ in how they read a flag: isPushed needs exactly "1", while
 * isPushQuestionPj accepts anything except "0".
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;

public class PushQuestionDao {

    /**
     * Keyed by user and pushId, so a later call replaces isPush and doType for that push.
     */
    public static void savePushQuestion(String userId, String pushId, String isPush, String doType) {
        String whereClause = " userID = ? and pushID = ? ";
        String[] whereArgs = new String[]{userId, pushId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("pushID", pushId);
        values.put("isPush", isPush);
        values.put("doType", doType);
        int updated = NewExamDbManager.getInstance().update("new_exam_push_ques", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_push_ques", null, values);
        }

    }

    /**
     * Keyed by user, pushId and questionId, so each question of a push keeps its own isPj flag.
     */
    public static void savePushQuestionPj(String userId, String pushId, String questionId, String isPj) {
        String whereClause = " userID = ? and pushID = ? and questionID = ? ";
        String[] whereArgs = new String[]{userId, pushId, questionId};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("pushID", pushId);
        values.put("questionID", questionId);
        values.put("isPj", isPj);
        int updated = NewExamDbManager.getInstance().update("new_exam_push_ques_pj", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_push_ques_pj", null, values);
        }

    }

    /**
     * True when the first row's isPj is not "0", which includes a null value; no row gives false.
     */
    public static boolean isPushQuestionPj(String userId, String pushId, String questionId) {
        boolean isPj = false;
        String sql = "select _id ,isPj from new_exam_push_ques_pj where userID = ? and pushID = ? and questionID = ?";
        String[] args = new String[]{userId, pushId, questionId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext() && !"0".equals(cursor.getString(cursor.getColumnIndex("isPj")))) {
            isPj = true;
        }

        cursor.close();
        return isPj;
    }

    /**
     * Only checks that a row exists. A row saved with isPj "0" makes this true while
     * isPushQuestionPj returns false.
     */
    public static boolean hasPushQuestionPj(String userId, String pushId, String questionId) {
        boolean exists = false;
        String sql = "select _id  from new_exam_push_ques_pj where userID = ? and pushID = ? and questionID = ?";
        String[] args = new String[]{userId, pushId, questionId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor != null && cursor.getCount() > 0) {
            exists = true;
        }

        cursor.close();
        return exists;
    }

    /**
     * Requires the isPush text to be exactly "1", so "true", "0" or a null value all give false,
     * as does having no row.
     */
    public static boolean isPushed(String userId, String pushId) {
        boolean pushed = false;
        String sql = "select _id ,isPush,doType from new_exam_push_ques where userID = ? and pushID = ? ";
        String[] args = new String[]{userId, pushId};
        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext() && "1".equals(cursor.getString(cursor.getColumnIndex("isPush")))) {
            pushed = true;
        }

        cursor.close();
        return pushed;
    }
}
