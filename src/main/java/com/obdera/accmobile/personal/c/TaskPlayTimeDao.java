/*
 * Static helpers for the task_play_time table, all going through the TaskDbManager singleton. They
 * provide a lookup by useID and userID, a delete by useID, and a save that inserts only when no
 * row equal in every column exists.
 */
package com.obdera.accmobile.personal.c;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.personal.bean.TaskPlayTimeBean;

public class TaskPlayTimeDao {

    /**
     * 获取播放时长
     */
    public static TaskPlayTimeBean getTaskPlayTime(String userID, String date) {
        // Only useID is filtered in SQL, with the date argument as its value; userID is compared
        // per row below.
        String condition = "useID = ?";
        String selectSQL = "select * from task_play_time where " + condition;
        LogUtil.debug(">>>> getTaskPlayTime " + selectSQL);
        Cursor cursor = TaskDbManager.getInstance().query(selectSQL, new String[]{date});
        TaskPlayTimeBean playTimeBean = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String userID1 = cursor.getString(cursor.getColumnIndex("userID"));
                String date1 = cursor.getString(cursor.getColumnIndex("useID"));
                LogUtil.debug(">>>>userID1 " + userID1);
                LogUtil.debug(">>>>useID1 " + date1);
                // A null userID would throw here. Every matching row replaces playTimeBean, so the
                // row read last wins, and null comes back when nothing matches.
                if (userID.equals(userID1) && date.equals(date1)) {
                    playTimeBean = new TaskPlayTimeBean();
                    playTimeBean.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                    playTimeBean.setUseID(cursor.getString(cursor.getColumnIndex("useID")));
                    playTimeBean.setTaskType(cursor.getString(cursor.getColumnIndex("taskType")));
                    playTimeBean.setIsFree(cursor.getString(cursor.getColumnIndex("isFree")));
                    // time is handed back as the stored text, not parsed.
                    playTimeBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                }
            }
            cursor.close();
        }

        return playTimeBean;
    }



    /**
     * 删除播放时长记录
     */
    public static void deleteTaskPlayTime(String date) {
        // Clears the rows for this useID across all userID values.
        String condition = "useID = ?";
        String deleteSQL = "delete from task_play_time where " + condition;
        TaskDbManager.getInstance().execSql(deleteSQL, new Object[]{date});
    }

    /**
     * 插入播放时长数据，已有相同记录时只更新
     */
    public static void saveTaskPlayTime(String userID, String useID, String taskType, String isFree, String time) {
        LogUtil.debug(">>>> insertTaskPlayTime");
        // Because time is part of the match, an update can only rewrite a row with identical
        // values, so it acts as an existence check. Saving time "30" and then "45" for the same
        // keys leaves two rows.
        String whereClause = "userID = ? and useID = ? and taskType = ? and isFree = ? and time = ?";
        String[] whereArgs = new String[]{userID, useID, taskType, isFree, time};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("useID", useID);
        values.put("taskType", taskType);
        values.put("isFree", isFree);
        values.put("time", time);
        int count = TaskDbManager.getInstance().update("task_play_time", values, whereClause, whereArgs);
        LogUtil.debug(">>>> update");
        if (count <= 0) {
            LogUtil.debug(">>>> insert");
            TaskDbManager.getInstance().insert("task_play_time", null, values);
        }
    }


}
