/*
 * Stores captured interaction records (clicks, views, page appear and disappear times, plus
 * network, location and user fields) in the all_catch table, through static methods that fetch the
 * AllCatchDatabase singleton on every call. insert writes one AllCatchData as a row and count
 * reports how many rows exist. query reads the batch whose upDataTime values are the 50 smallest,
 * and delete removes rows matched by the same subquery, so a query followed by delete reads and
 * then removes the same oldest batch if no row with a smaller upDataTime was inserted in between.
 * Each method catches and logs its own exceptions, so callers get 0, an empty or partial list, or
 * no effect instead of an error.
 */
package com.obdera.accmobile.app.allcatch.database;

import android.database.Cursor;

import com.obdera.accmobile.app.allcatch.bean.AllCatchData;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class AllCatchDao {

    /**
     * 表中数据条数查询
     */
    public static int count() {
        // Stays 0 when the cursor is null or the query throws, so a failure looks the same as an
        // empty table.
        int resultCount = 0;
        try {
            // 查询语句
            Cursor cursor = AllCatchDatabase.getInstance().query("select * from all_catch", null);
            if (cursor != null) {
                resultCount = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注入：", "查询数据失败！");
            Logger.error("注入：", e.toString());
        }
        return resultCount;
    }

    public static void insert(AllCatchData data) {
        try {
            // Values must follow the column list in the SQL below position by position: 19 values
            // fill the 19 placeholders. A new field has to be added at the same index in both
            // places.
            Object[] args = {data.getUpDataTime(), data.getClickViewID(), data.getDateType(), data.getAttachVC(),
                    data.getCurrentVC(), data.getViewID(), data.getViewPath(),
                    data.getTime(), data.getUid(), data.getNetStatus(),
                    data.getNetType(), data.getNetOperator(), data.getLongitude(),
                    data.getLatitude(), data.getRemarks(), data.getPageName(),
                    data.getAppearTime(), data.getDisAppearTime(), data.getPageRestTime()};
            AllCatchDatabase.getInstance().execSql(
                    "insert into all_catch(upDataTime,clickViewID,dateType,attachVC,currentVC,viewID,viewPath,time"
                            + ",uid,netStatus,netType,netOperator,longitude,latitude,remarks,pageName,appearTime,disAppearTime,pageRestTime) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
        } catch (Exception e) {
            // A failed insert is only logged, and the record is dropped without the caller being
            // told.
            e.printStackTrace();
            Logger.error("注入：", "插入数据库失败！");
            Logger.error("注入：", e.toString());
        }
    }

    /**
     * 查询数据库
     */
    public static List<AllCatchData> query() {
        List<AllCatchData> datas = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 查询语句
            cursor = AllCatchDatabase.getInstance().query("select * from all_catch WHERE upDataTime in(select upDataTime from all_catch order by upDataTime ASC limit 0,50)", null);
            // An empty table gives back an empty list, never null.
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    AllCatchData data = new AllCatchData();
                    // 动作类型
                    data.setDateType(cursor.getString(cursor
                            .getColumnIndex("dateType")));
                    // 上个视图名称
                    data.setAttachVC(cursor.getString(cursor
                            .getColumnIndex("attachVC")));
                    // 当前视图名称
                    data.setCurrentVC(cursor.getString(cursor
                            .getColumnIndex("currentVC")));
                    // 被点击对象名称
                    data.setViewID(cursor.getString(cursor
                            .getColumnIndex("viewID")));
                    // 被点击对象层级路径
                    data.setViewPath(cursor.getString(cursor
                            .getColumnIndex("viewPath")));
                    // 发生时间
                    data.setTime(cursor.getString(cursor.getColumnIndex("time")));
                    // 用户ID
                    data.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    // 网络状态
                    data.setNetStatus(cursor.getString(cursor
                            .getColumnIndex("netStatus")));
                    // 网络类型
                    data.setNetType(cursor.getString(cursor
                            .getColumnIndex("netType")));
                    // 网络运营商
                    data.setNetOperator(cursor.getString(cursor
                            .getColumnIndex("netOperator")));
                    // GPS经度
                    data.setLongitude(cursor.getString(cursor
                            .getColumnIndex("longitude")));
                    // GPS纬度
                    data.setLatitude(cursor.getString(cursor
                            .getColumnIndex("latitude")));
                    data.setRemarks(cursor.getString(cursor
                            .getColumnIndex("remarks")));
                    data.setPageName(cursor.getString(cursor
                            .getColumnIndex("pageName")));
                    // 出现时间
                    data.setAppearTime(cursor.getString(cursor
                            .getColumnIndex("appearTime")));
                    // 消失时间
                    data.setDisAppearTime(cursor.getString(cursor
                            .getColumnIndex("disAppearTime")));
                    // 停留时间
                    data.setPageRestTime(cursor.getString(cursor
                            .getColumnIndex("pageRestTime")));

                    data.setClickViewID(cursor.getString(cursor
                            .getColumnIndex("clickViewID")));
                    datas.add(data);
                }
            }
        } catch (Exception e) {
            // Rows read before the exception stay in the list and are still returned.
            e.printStackTrace();
            Logger.error("注入：", "查询全局捕捉数据库数据出现异常");
            Logger.error("注入：", e.toString());
        } finally {
            // Runs on both the normal and the exception path, so the cursor is always released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 删除最早的50条数据
     */
    public static void delete() {
        try {
            // Uses the same oldest-50-timestamps subquery as query, so repeated timestamps can
            // remove more than 50 rows, and an empty table deletes nothing.
            AllCatchDatabase.getInstance().execSql(
                    "delete from all_catch where upDataTime in(select upDataTime from all_catch order by upDataTime ASC" +
                            " limit 0,50)");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注入：", "删除出现问题");
            Logger.error("注入：", e.toString());
        }
    }

}
