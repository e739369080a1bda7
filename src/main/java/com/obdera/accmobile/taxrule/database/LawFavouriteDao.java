/*
 * Stores, looks up and deletes rows of the LawEntity table, which holds laws with a text
 * isFavourite flag. saveLawEntity writes every entity field keyed by lawID, isFavourite reads the
 * flag back, getFavouriteLaws rebuilds entities for one sort, and the two delete methods remove
 * rows by flag or by id. All calls go through the shared LawDatabaseManager, so its database must
 * already be open.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.taxrule.entity.gsonbean.LawEntity;

import java.util.ArrayList;
import java.util.List;

public class LawFavouriteDao {

    /**
     * 收藏法规
     *
     * @param isFavourite 收藏标记
     */
    public static void saveLawEntity(LawEntity entity, String isFavourite) {
        // The id doubles as the update key, so a second save of the same law rewrites its row
        // instead of adding one.
        String[] argsUpdate = {entity.getId()};
        ContentValues cv = new ContentValues();
        cv.put("area", entity.getArea());
        cv.put("lawID", entity.getId());
        cv.put("lawName", entity.getName());
        cv.put("newuser", entity.getNewuser());
        cv.put("piwen", entity.getPiwen());
        cv.put("sort", entity.getSort());
        cv.put("sx", entity.getSx());
        cv.put("sxdate", entity.getSxdate());
        cv.put("title", entity.getTitle());
        cv.put("type", entity.getType());
        cv.put("uptime", entity.getUptime());
        cv.put("wenhao", entity.getWenhao());
        cv.put("zxdate", entity.getZxdate());
        cv.put("isFavourite", isFavourite);
        cv.put("bbdate", entity.getBbdate());
        cv.put("filePath", entity.getFilepath());
        // update returns the number of matched rows; with 0 the law is new and gets inserted, so
        // saving id "A" twice leaves one row. LawEntity has no unique constraint on lawID, so this
        // check is what keeps ids from repeating.
        int id = LawDatabaseManager.getShared().update("LawEntity", cv, "lawID = ?", argsUpdate);
        if (id <= 0) {
            LawDatabaseManager.getShared().insert("LawEntity", null, cv);
        }
    }

    /**
     * 判断法规是否收藏
     *
     * @param lawId 法规id
     */
    public static boolean isFavourite(String lawId) {
        boolean isFavourite = false;
        String[] queryArgs = {lawId};
        String sql = "select isFavourite from LawEntity where lawID = ?";
        Cursor cursor = LawDatabaseManager.getShared().query(sql, queryArgs);
        if (cursor != null) {
            // Every row for the id is scanned, so the result is true if any of them holds "1"; no
            // row or a null cursor gives false.
            while (cursor.moveToNext()) {
                String favourite = cursor.getString(cursor.getColumnIndex("isFavourite"));
                if (favourite.equals("1")) {
                    isFavourite = true;
                }
            }
            cursor.close();
        }
        return isFavourite;
    }

    /**
     * 获取本地收藏法规列表
     *
     * @param sort 法规种类
     */
    public static List<LawEntity> getFavouriteLaws(String sort) {
        List<LawEntity> list = null;
        String[] sortUpdate = {sort};
        // isFavourite is a TEXT column, so SQLite applies text affinity to the literal 1 and this
        // matches rows stored as "1".
        String sql = "select * from LawEntity where isFavourite = 1 and sort = ?";
        Cursor cursor = LawDatabaseManager.getShared().query(sql, sortUpdate);
        // The result is null only when the cursor is null; no matching rows gives an empty list.
        if (cursor != null) {
            list = new ArrayList<LawEntity>();
            while (cursor.moveToNext()) {
                // The isFavourite column is not copied back, so returned entities carry only the
                // law fields.
                LawEntity localLaw = new LawEntity();
                localLaw.setArea(cursor.getString(cursor.getColumnIndex("area")));
                localLaw.setBbdate(cursor.getString(cursor.getColumnIndex("bbdate")));
                localLaw.setFilepath(cursor.getString(cursor.getColumnIndex("filePath")));
                localLaw.setId(cursor.getString(cursor.getColumnIndex("lawID")));
                localLaw.setName(cursor.getString(cursor.getColumnIndex("lawName")));
                localLaw.setNewuser(cursor.getString(cursor.getColumnIndex("newuser")));
                localLaw.setPiwen(cursor.getString(cursor.getColumnIndex("piwen")));
                localLaw.setSort(cursor.getString(cursor.getColumnIndex("sort")));
                localLaw.setSx(cursor.getString(cursor.getColumnIndex("sx")));
                localLaw.setSxdate(cursor.getString(cursor.getColumnIndex("sxdate")));
                localLaw.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                localLaw.setType(cursor.getString(cursor.getColumnIndex("type")));
                localLaw.setUptime(cursor.getString(cursor.getColumnIndex("uptime")));
                localLaw.setWenhao(cursor.getString(cursor.getColumnIndex("wenhao")));
                localLaw.setZxdate(cursor.getString(cursor.getColumnIndex("zxdate")));
                list.add(localLaw);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据收藏标记删除所有法规
     *
     * @param isFavourite 收藏标记
     */
    public static void deleteByFavouriteFlag(String isFavourite) {
        String[] deleteArgs = {isFavourite};
        String sql = "delete from LawEntity where isFavourite = ?";
        // Removes every row whose flag equals the argument, so "1" drops all favourited laws
        // across every sort.
        LawDatabaseManager.getShared().execSql(sql, deleteArgs);
    }

    /**
     * 根据法规id删除法规
     *
     * @param lawId 法规id
     */
    public static void deleteLawById(String lawId) {
        String[] updateArgs = {lawId};
        String sql = "delete from LawEntity where lawID = ?";
        LawDatabaseManager.getShared().execSql(sql, updateArgs);
    }

}
