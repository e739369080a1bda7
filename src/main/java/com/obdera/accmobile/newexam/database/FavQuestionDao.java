/*
 * Records which questions a user has marked as favourites in new_exam_fav_question. A parentId
 * that is non-empty and not "0" makes delete and lookup match on parentID; otherwise they match on
 * questionId. saveFavQuestion always matches on questionId and user, updating the row or inserting
 * a new one.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.framework.util.StringUtil2;

public class FavQuestionDao {

    /**
     * With parentId "12", every row of this user with parentID 12 is deleted, whatever its
     * questionId; with parentId "0" or empty, only rows with the given questionId go. Any
     * exception is caught and printed, so callers get no sign of failure.
     */
    public static void deleteFavQuestion(String parentId, String questionId, String userId) {
        try {
            String sql;
            Object[] args;
            if (StringUtil2.isNotEmpty(parentId) && !"0".equals(parentId)) {
                sql = "delete  from new_exam_fav_question where userID = ? and parentID = ?";
                args = new Object[]{userId, parentId};
            } else {
                sql = "delete  from new_exam_fav_question where userID = ? and questionId = ?";
                args = new Object[]{userId, questionId};
            }

            NewExamDbManager.getInstance().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first matching row is read. The result is true when its isFav text is anything
     * other than "0", so a null isFav also counts as a favourite; no matching row gives false.
     */
    public static boolean isFavQuestion(String parentId, String questionId, String userId) {
        boolean isFav = false;
        String sql;
        String[] args;
        // String.valueOf keeps a null id from failing the bind
        if (StringUtil2.isNotEmpty(parentId) && !"0".equals(parentId)) {
            sql = "select _id,isFav from new_exam_fav_question where parentID = ? and userID = ?";
            args = new String[]{parentId, String.valueOf(userId)};
        } else {
            sql = "select _id,isFav from new_exam_fav_question where  questionId = ? and userID = ?";
            args = new String[]{String.valueOf(questionId), String.valueOf(userId)};
        }

        Cursor cursor = NewExamDbManager.getInstance().query(sql, args);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext() && !"0".equals(cursor.getString(cursor.getColumnIndex("isFav")))) {
            isFav = true;
        }

        cursor.close();
        return isFav;
    }

    /**
     * The parentId is stored but is not part of the match, so two saves with the same questionId
     * and user but different parentIds share one row, with the later parentId kept. isFav is
     * stored as the given text, which isFavQuestion compares against "0".
     */
    public static void saveFavQuestion(String parentId, String questionId, String userId, String syncType, String isFav) {
        String whereClause = " questionId = ? and userID = ?";
        String[] whereArgs = new String[]{questionId, userId};
        ContentValues values = new ContentValues();
        values.put("parentID", parentId);
        values.put("questionId", questionId);
        values.put("userID", userId);
        values.put("syncType", syncType);
        values.put("isFav", isFav);
        int updated = NewExamDbManager.getInstance().update("new_exam_fav_question", values, whereClause, whereArgs);
        if (updated <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_fav_question", null, values);
        }

    }
}
