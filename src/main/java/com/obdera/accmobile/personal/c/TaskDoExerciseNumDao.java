/*
 * Reads, deletes and saves rows of task_do_exercise_num through the TaskDbManager singleton, using
 * only static methods. Rows are selected or deleted by the useID column, and the save method
 * updates rows equal in every column before falling back to an insert.
 */
package com.obdera.accmobile.personal.c;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.personal.bean.TaskDoExerciseNumBean;

public class TaskDoExerciseNumDao {

    /**
     * 获取练习表中的做题数
     */
    public static TaskDoExerciseNumBean getTaskDoExerciseNum(String userID, String date) {
        // The SQL filters only on useID, bound from the date argument; the userID match is checked
        // in Java below.
        String condition = "useID = ?";
        String selectSQL = "select * from task_do_exercise_num where " + condition;
        LogUtil.debug(">>>> getTaskDoExerciseNum " + selectSQL);
        Cursor cursor = TaskDbManager.getInstance().query(selectSQL, new String[]{date});
        TaskDoExerciseNumBean doExerciseNumBean = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String userID1 = cursor.getString(cursor.getColumnIndex("userID"));
                String date1 = cursor.getString(cursor.getColumnIndex("useID"));
                LogUtil.debug(">>>>userID1 " + userID1);
                LogUtil.debug(">>>>useID1 " + date1);
                // userID must not be null, because equals is called on it. If several rows match,
                // each one overwrites the bean, so the row the cursor yields last is returned;
                // with no match the result stays null.
                if (userID.equals(userID1) && date.equals(date1)) {
                    doExerciseNumBean = new TaskDoExerciseNumBean();
                    doExerciseNumBean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                    doExerciseNumBean.setUseID(cursor.getString(cursor.getColumnIndex("useID")));
                    doExerciseNumBean.setTaskType(cursor.getString(cursor.getColumnIndex("taskType")));
                    doExerciseNumBean.setIsFree(cursor.getString(cursor.getColumnIndex("isFree")));
                    doExerciseNumBean.setDoExerciseNum(cursor.getString(cursor.getColumnIndex("doExerciseNum")));
                }
            }
            cursor.close();
        }

        return doExerciseNumBean;
    }



    /**
     * 删除练习表中的做题数
     */
    public static void deleteTaskDoExerciseNum(String date) {
        // Removes every row whose useID equals the argument, for all users.
        String condition = "useID = ?";
        String deleteSQL = "delete from task_do_exercise_num where " + condition;
        TaskDbManager.getInstance().execSql(deleteSQL, new Object[]{date});
    }

    /**
     * 插入练习数据，已有相同记录时只更新
     */
    public static void saveTaskDoExerciseNum(String userID, String useID, String taskType, String isFree, String doExerciseNum) {
        LogUtil.debug(">>>> insertTaskPlayTime");
        // All five columns, doExerciseNum included, are matched, so the update only writes
        // identical values back and serves as an existence check. Saving ("u1", "d1", "t", "0",
        // "5") and then the same call with "6" inserts a second row instead of changing the first.
        String whereClause = "userID = ? and useID = ? and taskType = ? and isFree = ? and doExerciseNum = ?";
        String[] whereArgs = new String[]{userID, useID, taskType, isFree, doExerciseNum};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("useID", useID);
        values.put("taskType", taskType);
        values.put("isFree", isFree);
        values.put("doExerciseNum", doExerciseNum);
        int count = TaskDbManager.getInstance().update("task_do_exercise_num", values, whereClause, whereArgs);
        LogUtil.debug(">>>> update");
        // A count of zero means no identical row exists, so the values go in as a new row.
        if (count <= 0) {
            LogUtil.debug(">>>> insert");
            TaskDbManager.getInstance().insert("task_do_exercise_num", null, values);
        }
    }


}
