/*
 * Reads and writes rows of the home_bottom_menu table through the shared CourseDatabaseManager,
 * using the sort column as the key for lookup, update and insert.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.BtmConcrolBean;

/**
 * 底部菜单数据库操作类
 */
public class BottomMenuDao {
    /**
     * 根据排序号返回菜单名称，无缓存时返回nocache
     */
    public static String getMenuName(int order) {
        // The order is concatenated into the SQL. As an int, it can only contribute digits and a
        // minus sign.
        String sql = "select name from home_bottom_menu where sort = " + order;
        Cursor cursor = null;
        try {
            cursor = CourseDatabaseManager.getInstance().query(sql, null);
            // "nocache" means the query ran but found no row for this order. This differs from the
            // empty string returned after an exception.
            String result = "nocache";
            if (cursor.moveToNext()) {
                result = cursor.getString(0);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 删除底部菜单
     */
    public static void clearMenus() {
        // Deletes every menu row. Because _id is AUTOINCREMENT, new rows continue numbering after
        // the old ones.
        String sql = "delete from home_bottom_menu";
        CourseDatabaseManager.getInstance().execSql(sql);
    }

    /**
     * 按排序号更新菜单，不存在时插入
     */
    public static void saveMenu(BtmConcrolBean menuBean) {
        String[] args = {menuBean.getSort() + ""};
        ContentValues cv = new ContentValues();
        cv.put("sort", menuBean.getSort());
        cv.put("name", menuBean.getBottomName());
        // The row is updated by sort first, and a new row is inserted only when no row matched.
        // Saving sort 2 twice therefore inserts once and then renames the same row.
        int ex = CourseDatabaseManager.getInstance().update("home_bottom_menu", cv, "sort = ?", args);
        if (ex <= 0) {
            CourseDatabaseManager.getInstance().insert("home_bottom_menu", null, cv);
        }
    }
}
