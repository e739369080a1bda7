/*
 * Caches channel levels in level_user and per-level second-column settings in second_column_sort.
 * IDs are stored with a one-letter prefix for their depth: saveLevel prepends the caller's flags.
 * The load methods map a parent flag to the child prefix ("" to "f", "f" to "s", "s" to "t"),
 * query by the prefixed parent ID and strip the prefixes from the results. second_column_sort uses
 * the same prefixed levelID, which is what lets loadRecommendedLevels join the two tables and lets
 * getIsRecom find a loaded level after its prefix is re-added.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.LevelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道相关的
 */
public class LevelDao {

    /**
     * 删除level_user表中parentID为f1的数据
     */
    public static void deleteLevelUsers() {
        // Matches only rows whose stored parentID is exactly "f1", that is, parent ID 1 saved with
        // the "f" flag.
        String sql = "delete from level_user where parentID = ?";
        String[] data = new String[]{"f1"};
        CourseDatabaseManager.getInstance().execSql(sql, data);
    }

    /**
     * 保存level
     */
    public static void saveLevel(LevelBean levelUser, String levelIDFlag, String parentIDFlag) {
        String whereClause = "levelID = ? and parentID = ?";
        // The key and the stored values use the same flag-plus-id concatenation, so an update
        // finds the row inserted earlier. Example: flags "s" and "f" with levelID 34 and parentID
        // 12 store "s34" under parent "f12".
        String[] whereargs = new String[]{levelIDFlag + levelUser.getLevelID(), parentIDFlag + levelUser.getParentID()};
        ContentValues cv = new ContentValues();
        cv.put("columnFlag", levelUser.getColumnFlag());
        cv.put("columnImg", levelUser.getColumnImg());
        cv.put("columnName", levelUser.getColumnName());
        cv.put("columnUrl", levelUser.getColumnUrl());
        cv.put("columnType", levelUser.getColumnType());
        cv.put("levelType", levelUser.getLevelType());
        cv.put("levelID", levelIDFlag + levelUser.getLevelID());
        cv.put("parentID", parentIDFlag + levelUser.getParentID());
        cv.put("courseEduID", levelUser.getCourseEduID());
        cv.put("shortTitle", levelUser.getShortTitle());
        cv.put("typeID", levelUser.getTypeID());
        cv.put("typeName", levelUser.getTypeName());
        cv.put("typeOrder", levelUser.getTypeOrder());
        cv.put("typeInnerOrder", levelUser.getTypeInnerOrder());
        int updateRows = CourseDatabaseManager.getInstance().update("level_user", cv, whereClause, whereargs);
        if (updateRows <= 0) {
            CourseDatabaseManager.getInstance().insert("level_user", null, cv);
        }
    }

    /**
     * 保存二级栏目
     */
    public static void saveSecondColumnSort(String levelID, int sort, String isNet, String isRecom) {
        // Upserts by levelID. The ID must be given in the same prefixed form as
        // level_user.levelID, or the join in loadRecommendedLevels and the getIsRecom lookup will
        // not find it.
        ContentValues cv = new ContentValues();
        cv.put("levelID", levelID);
        cv.put("sort", sort);
        cv.put("isNet", isNet);
        cv.put("isRecom", isRecom);

        String whereClause = "levelID = ?";
        String[] whereargs = new String[]{levelID};

        int updateRows = CourseDatabaseManager.getInstance().update("second_column_sort", cv, whereClause, whereargs);
        if (updateRows <= 0) {
            // 当没有更新字段时，插入一条新的内容
            CourseDatabaseManager.getInstance().insert("second_column_sort", null, cv);
        }
    }

    /**
     * 把所有二级栏目的isNet重置为0
     */
    public static void resetSecondColumnNet() {
        // Clears isNet on every row, so deleteNetSecondColumns removes nothing until rows are
        // saved again with isNet "1".
        String sql = "update second_column_sort set isNet = ?";
        String[] data = new String[]{"0"};
        CourseDatabaseManager.getInstance().execSql(sql, data);
    }

    /**
     * 查询 二级栏目是否存在
     */
    public static boolean hasSecondColumn(String levelID) {
        String sql = "select * from second_column_sort where levelID = ?";
        String[] data = new String[]{levelID};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
        if (cursor.moveToNext()) {
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * 返回推荐的二级栏目数量
     */
    public static int countRecommendedColumns() {
        // Counts by stepping through the rows; the result is 0 when no column is marked
        // recommended.
        String sql = "select _id from second_column_sort where isRecom = ?";
        String[] data = new String[]{"1"};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
        int i = 0;
        while (cursor.moveToNext()) {
            i++;
        }
        if (cursor != null) {
            cursor.close();
        }
        return i;
    }

    /**
     * 二级栏目是否为空
     */
    public static boolean isSecondColumnEmpty() {
        String sql = "select * from second_column_sort";
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, null);
        if (cursor.moveToNext()) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * 根据levelID判断分类是否是推荐
     */
    public static String getIsRecom(String levelID) {
        String sql = "select isRecom from second_column_sort where levelID = ?";
        String[] data = new String[]{levelID};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
        // Defaults to "0" when the level has no row. With several rows, the value of the last row
        // read wins.
        String isRecom = "0";
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                isRecom = cursor.getString(0);
            }
        }
        cursor.close();
        return isRecom;
    }

    /**
     * 依据parentID 获取level列表
     *
     * @param flag 前缀标记
     */
    public static List<LevelBean> loadLevelsByParent(String parentID, String flag) {
        List<LevelBean> levelList = new ArrayList<LevelBean>();
        String prefix = "";
        // Maps the parent's prefix to the child's. An unknown flag leaves the prefix empty, and
        // replacing an empty target leaves the ID unchanged.
        switch (flag) {
            case "":
                prefix = "f";
                break;
            case "f":
                prefix = "s";
                break;
            case "s":
                prefix = "t";
                break;
            default:
                break;
        }
        try {
            String sql = "select columnFlag,columnImg,columnName,columnUrl,columnType,levelType,levelID,parentID" +
                    ",courseEduID" +
                    " ,typeID,typeName,typeOrder,typeInnerOrder,shortTitle" +
                    " from level_user where parentID = ?";
            // With flag "f" and parentID "12" the query matches stored parentID "f12", and a
            // returned levelID "s34" becomes "34".
            String[] data = new String[]{flag + parentID};
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
            while (cursor.moveToNext()) {
                LevelBean level = new LevelBean();

                level.setColumnFlag(cursor.getString(0));
                level.setColumnImg(cursor.getString(1));
                level.setColumnName(cursor.getString(2));
                level.setColumnUrl(cursor.getString(3));
                level.setColumnType(cursor.getString(4));
                level.setLevelType(cursor.getString(5));
                // String.replace removes every occurrence of the letter, not only the leading one,
                // so this expects the rest of the ID never to contain it.
                level.setLevelID(cursor.getString(6).replace(prefix, "")); // 去掉前缀
                level.setParentID(cursor.getString(7).replace(flag, "")); // 去掉前缀
                level.setCourseEduID(cursor.getString(8));

                // getIsRecom is called with the prefix re-added, because second_column_sort holds
                // the prefixed ID.
                if ("s".equals(prefix)) { // 只有前缀为 s 时读取分类信息
                    level.setTypeID(cursor.getString(9));
                    level.setTypeName(cursor.getString(10));
                    level.setTypeOrder(cursor.getInt(11));
                    level.setTypeInnerOrder(cursor.getInt(12));
                    level.setIsRecom(getIsRecom(prefix + level.getLevelID()));
                    level.setShortTitle(cursor.getString(13));
                }
                levelList.add(level);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return levelList;
    }

    /**
     * 依据parentID 获取推荐level列表
     *
     * @param flag 前缀标记
     */
    public static List<LevelBean> loadRecommendedLevels(String parentID, String flag) {
        // Returns only children that have a second_column_sort row with isRecom "1", ordered by
        // that row's sort. Children without such a row are left out by the inner join.
        List<LevelBean> levelList = new ArrayList<LevelBean>();

        String prefix = "";
        switch (flag) {
            case "":
                prefix = "f";
                break;
            case "f":
                prefix = "s";
                break;
            case "s":
                prefix = "t";
                break;
            default:
                break;
        }
        try {
            String sql = "select a.columnFlag,a.columnImg,a.columnName,a.columnUrl,a.columnType,a.levelType,a.levelID,a.parentID" +
                    ",a.courseEduID, b.sort,a.shortTitle" +
                    ",a.typeID,a.typeName,a.typeOrder from level_user as a inner join second_column_sort" +
                    " as b on a.levelID = b.levelID  where parentID = ? " +
                    "and b.isRecom = ? order by b.sort";
            String[] data = new String[]{flag + parentID, "1"};
            Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
            while (cursor.moveToNext()) {
                LevelBean level = new LevelBean();

                level.setColumnFlag(cursor.getString(0));
                level.setColumnImg(cursor.getString(1));
                level.setColumnName(cursor.getString(2));
                level.setColumnUrl(cursor.getString(3));
                level.setColumnType(cursor.getString(4));
                level.setLevelType(cursor.getString(5));
                level.setLevelID(cursor.getString(6).replace(prefix, "")); // 去掉前缀
                level.setParentID(cursor.getString(7).replace(flag, "")); // 去掉前缀
                level.setCourseEduID(cursor.getString(8));

                // Column 9 is b.sort. It is stored in typeInnerOrder, so the order the query used
                // travels with each bean.
                level.setTypeInnerOrder(cursor.getInt(9));
                level.setShortTitle(cursor.getString(10));
                level.setTypeID(cursor.getString(11));
                level.setTypeName(cursor.getString(12));
                level.setTypeOrder(cursor.getInt(13));
                levelList.add(level);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return levelList;
    }

    /**
     * 删除数据库中的网络二级栏目
     */
    public static void deleteNetSecondColumns() {
        // Removes only rows last saved with isNet "1"; rows reset by resetSecondColumnNet stay.
        String sql = "delete from second_column_sort where isNet = ?";
        String[] data = new String[]{"1"}; // 网络下拉的二级栏目
        CourseDatabaseManager.getInstance().execSql(sql, data);
    }
}
