/*
 * Static access to the search_history table: saveHistory keeps one row per user and keyword,
 * queryHistory reads a user's rows newest first, and deleteHistory removes them all. Every call
 * goes through the SearchDatabase singleton.
 */
package com.obdera.accmobile.search.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.search.entity.SearchHistoryDbBean;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {

    /**
     * 根据用户id查询用户的搜索历史
     */
    public static List<SearchHistoryDbBean> queryHistory(String userID) {
        List<SearchHistoryDbBean> searchHistoryList = new ArrayList<>();
        // ORDER BY time DESC compares the stored time text, so newest-first holds as far as the
        // saved format sorts as text.
        String SQL = "select userID,name,time,_id from search_history where userID =  ?  ORDER BY time DESC";
        String[] params = {userID};
        Cursor cursor = SearchDatabase.getInstance().query(SQL, params);
        // A null or empty cursor yields an empty list, never null.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                SearchHistoryDbBean SearchHistoryDbBean = new SearchHistoryDbBean();
                String sUserId = cursor.getString(cursor.getColumnIndex("userID"));
                String sName = cursor.getString(cursor.getColumnIndex("name"));
                String sTime = cursor.getString(cursor.getColumnIndex("time"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                SearchHistoryDbBean.setName(sName);
                SearchHistoryDbBean.setId(String.valueOf(id));
                SearchHistoryDbBean.setUserID(sUserId);
                SearchHistoryDbBean.setTime(sTime);
                searchHistoryList.add(SearchHistoryDbBean);
            }
            cursor.close();
        }
        return searchHistoryList;
    }


    /**
     * 保存历史
     */
    public static void saveHistory(String userId, String keyWord, String time) {
        String wherClause = "userID = ? and name = ?";
        String[] whereArgs = {userId, keyWord};
        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("name", keyWord);
        values.put("time", time);
        // Update runs first, so repeating a keyword only refreshes its time. Saving "java" twice
        // for one user leaves one row with the later time; insert runs only when no row matched.
        int updatedCount = SearchDatabase.getInstance().update("search_history", values, wherClause, whereArgs);
        if (updatedCount <= 0) {
            SearchDatabase.getInstance().insert("search_history", null, values);
        }
    }

    /**
     * 删除历史
     */
    public static void deleteHistory(String userId) {
        // Removes every keyword of that user in one statement.
        String sql = "delete from search_history where userID = ?";
        String[] whereArgs = {userId};
        SearchDatabase.getInstance().execSql(sql, whereArgs);
    }
}
