/*
 * Reads and saves task_history rows through the TaskDbManager singleton. The lookup filters by
 * useID in SQL and by userID per row, and the save inserts only when no identical row is present.
 */
package com.obdera.accmobile.personal.c;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.personal.bean.TaskRewardsBean;

public class TaskRewardsDao {

    /**
     * Returns null when nothing matches. userID must be non-null, since equals is called on it,
     * and the last matching row read wins.
     */
    public static TaskRewardsBean getTaskRewards(String userID, String date) {

        String condition = "useID = ?";
        String selectSQL = "select * from task_history where " + condition;
        LogUtil.debug(">>>> getTaskRewards " + selectSQL);
        Cursor cursor = TaskDbManager.getInstance().query(selectSQL, new String[]{date});
        TaskRewardsBean rewardsBean = null;
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String userID1 = cursor.getString(cursor.getColumnIndex("userID"));
                String date1 = cursor.getString(cursor.getColumnIndex("useID"));
                LogUtil.debug(">>>>userID1 " + userID1);
                LogUtil.debug(">>>>useID1 " + date1);
                if (userID.equals(userID1) && date.equals(date1)) {
                    rewardsBean = new TaskRewardsBean();
                    // The bean's taskId is filled from the useID column; userID is not copied into
                    // the bean.
                    rewardsBean.setTaskId(cursor.getString(cursor.getColumnIndex("useID")));
                    rewardsBean.setTaskType(cursor.getString(cursor.getColumnIndex("taskType")));
                    rewardsBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
                }
            }
            cursor.close();
        }

        return rewardsBean;
    }

    /**
     * 插入一条任务数据
     */
    public static void saveTaskHistory(String userID, String UseID, String taskType, String time) {
        LogUtil.debug(">>>> insertTaskHistory");
        // All four columns are matched, so the update only finds a row equal to the new values. A
        // repeat call with the same arguments leaves one row, while a different time adds another.
        String whereClause = "userID = ? and useID = ? and taskType = ? and time = ?";
        String[] whereArgs = new String[]{userID, UseID, taskType, time};
        ContentValues values = new ContentValues();
        values.put("userID", userID);
        values.put("useID", UseID);
        values.put("taskType", taskType);
        values.put("time", time);
        int count = TaskDbManager.getInstance().update("task_history", values, whereClause, whereArgs);
        LogUtil.debug(">>>> update");
        if (count <= 0) {
            LogUtil.debug(">>>> insert");
            TaskDbManager.getInstance().insert("task_history", null, values);
        }
    }


}
