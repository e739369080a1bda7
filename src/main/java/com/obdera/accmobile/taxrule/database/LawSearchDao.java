/*
 * Reads and writes the search-side tables: search history, regions, categories and organizations.
 * A search is recorded by first refreshing the searchDate of an identical earlier search and
 * inserting a new row only if none matched; keyword searches (searchType "0") can then be listed
 * newest first or cleared. Read methods use a database handle captured when the singleton is built
 * and return null, or "0" for province lookups, when that handle is missing or closed; writes go
 * through the shared manager instead.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.accmobile.taxrule.entity.CategoryEntity;
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;
import com.obdera.accmobile.taxrule.entity.SearchHistoryEntity;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.Date;

public class LawSearchDao {
    /**
     * Taken once at construction and never refreshed, so it reflects whatever the manager held at
     * the first getInstance call.
     */
    SQLiteDatabase database = LawDatabaseManager.getShared().getDatabase();
    public static LawSearchDao instance;
    String emptyText = "";

    public static LawSearchDao getInstance() {
        if (instance == null) {
            instance = new LawSearchDao();
        }
        return instance;
    }

    /**
     * description：更新一条搜索记录
     */
    private int updateSearchHistory(SearchHistoryEntity entity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("searchDate", entity.getSearchDate());
        // Matches on seven criteria but not on searchType or orgId, and sets searchDate from the
        // entity rather than the clock; the number of rows touched is returned.
        String[] whereArgs = {entity.getArea(), entity.getKeyword(), entity.getWenhao(), entity.getCateId(), entity.getOrgnization(), entity.getStartDate(), entity.getEndDate()};
        return LawDatabaseManager.getShared().update("LawSearchHistoryModel", contentValues, "area=? and keyword=? and wenhao=? and cateId=? and orgnization=? and startDate=? and endDate=?", whereArgs);
    }

    /**
     * 插入一条搜索记录
     */
    public long insertSearchHistory(SearchHistoryEntity entity) {
        if (entity == null) {
            return 0;
        }
        // A matching earlier search only gets its date refreshed, and like a null entity this
        // returns 0, so 0 means no row was inserted; otherwise the new row id is returned.
        if (updateSearchHistory(entity) > 0) {
            return 0;
        }
        ContentValues cv = new ContentValues();
        cv.put("area", entity.getArea());
        cv.put("keyword", entity.getKeyword());
        cv.put("wenhao", entity.getWenhao());
        cv.put("cateId", entity.getCateId());
        cv.put("orgnization", entity.getOrgnization());
        cv.put("orgId", entity.getOrgId());
        cv.put("startDate", entity.getStartDate());
        cv.put("endDate", entity.getEndDate());
        cv.put("searchType", entity.getSearchType());
        // New rows are stamped with the current time in milliseconds, which getRecentKeywords
        // sorts on.
        cv.put("searchDate", new Date().getTime());
        return LawDatabaseManager.getShared().insert("LawSearchHistoryModel", null, cv);
    }

    public String getProvinceId(String provinceName) {
        // Stays "0" when the database is closed, no province has that name, or the query throws;
        // only the first matching row is read.
        String provinceID = "0";
        try {
            if (database == null || !database.isOpen()) {
                return provinceID;
            }
            Cursor cursor = database.query("LawRegionModel", new String[]{"provinceID"},
                    "provinceName=?", new String[]{provinceName}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                provinceID = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinceID;
    }

    /**
     * 获取最近10条搜索记录的关键字
     */
    public ArrayList<String> getRecentKeywords() {
        ArrayList<String> dataList = new ArrayList<>();
        try {
            if (database != null && database.isOpen()) {
                // Sorted by searchDate descending, so newest first; the limit of ten is applied in
                // the loop below, not in the query.
                Cursor cursor = database.query("LawSearchHistoryModel", new String[]{"keyword"},
                        "searchType=?", new String[]{"0"}, null, null,
                        "searchDate Desc", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Empty keywords are skipped and do not count toward the ten; the same
                        // keyword can appear twice, since two searches for "VAT" in different
                        // areas are two rows.
                        if (!StringUtil2.isEmpty(cursor.getString(0))) {
                            dataList.add(cursor.getString(0));
                        }
                        if (dataList.size() >= 10) {
                            break;
                        }
                    }
                    cursor.close();
                } else {
                    // null here and in the other failure branches, versus an empty list when no
                    // keyword rows exist.
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return dataList;
    }

    /**
     * 删除关键字搜索记录，返回删除的条数
     */
    public int getSearchHistoryCount() {
        // Despite the name, this deletes all keyword-search rows (searchType "0") and returns how
        // many were removed.
        return LawDatabaseManager.getShared().delete("LawSearchHistoryModel", "searchType=?", new String[]{"0"});
    }

    /**
     * 从数据库取法规的类别
     */
    public ArrayList<CategoryEntity> getCategories() {
        // This method has no try block, so a query failure reaches the caller instead of becoming
        // null.
        ArrayList<CategoryEntity> list = new ArrayList<CategoryEntity>();
        if (database == null || !database.isOpen()) {
            return null;
        }
        // Ordered by importantOrder ascending; the synthetic entry added after the loop goes in
        // front of that order.
        Cursor cursor = database.query("LawCategoryModel", null, null, null,
                null, null, "importantOrder");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                CategoryEntity entity = new CategoryEntity();
                entity.setId(cursor.getString(cursor.getColumnIndex("cateID")));
                entity.setName(cursor.getString(cursor.getColumnIndex("cateName")));
                entity.setImportant(cursor.getInt(cursor.getColumnIndex("important")));
                entity.setImportantOrder(cursor.getInt(cursor.getColumnIndex("importantOrder")));
                entity.setCommonOrder(cursor.getInt(cursor.getColumnIndex("commonOrder")));
                entity.setPid(cursor.getString(cursor.getColumnIndex("parentCateID")));
                entity.setColumnId(cursor.getString(cursor.getColumnIndex("columnId")));
                entity.setColumnLevel(cursor.getString(cursor.getColumnIndex("columnLevel")));
                list.add(entity);
            }
            cursor.close();
        } else {
            return null;
        }
        // 给第一个添加数据
        list.add(0, new CategoryEntity("-1", "所有"));
        // With three stored categories the list returned has four items, the "-1" entry at index 0
        // and the rows at 1 to 3; a null cursor returns null before that entry is added.
        return list;
    }

    /**
     * 从数据库取法规的所有机构数据
     */
    public ArrayList<LawOrganizationEntity> getOrganizations() {
        ArrayList<LawOrganizationEntity> list = new ArrayList<LawOrganizationEntity>();
        try {
            if (database == null || !database.isOpen()) {
                return null;
            }
            Cursor cursor = database.query("LawOrganizationModel", null, null, null,
                    null, null, null);
            if (cursor != null) {
                // Organizations come in the table's unspecified order, and after the loop the same
                // "-1" entry as in getCategories is put in front.
                while (cursor.moveToNext()) {
                    LawOrganizationEntity entity = new LawOrganizationEntity();
                    entity.setOrgID(cursor.getString(cursor.getColumnIndex("orgID")));
                    entity.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
                    list.add(entity);
                }
                cursor.close();
            } else {
                return null;
            }
            // 给第一个添加数据
            list.add(0, new LawOrganizationEntity("-1", "所有"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

}
