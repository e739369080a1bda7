/*
 * Stores and reads URL interception rules in the intercept_url table, each rule being a type and
 * typeUrl pair. Saving updates an existing matching row or inserts a new one; querying maps every
 * row back into InterceptRule objects.
 */
package com.obdera.web.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.web.entity.InterceptRule;

import java.util.ArrayList;
import java.util.List;

public class InterceptDao {


    /**
     * Upsert: rows matching both type and typeUrl are updated to the same values, and a new row is
     * inserted only when none match. Saving the same pair twice therefore leaves one row for it.
     */
    public static void saveInterceptUrl(InterceptRule rule) {
        ContentValues values = new ContentValues();
        values.put("type", rule.getType());
        values.put("typeUrl", rule.getTypeUrl());
        String where = "type = ? and typeUrl= ?";
        String[] whereArgs = new String[]{
                rule.getType(), rule.getTypeUrl()};
        // 按type和typeUrl更新，没有匹配的记录时插入
        int updateResult = InterceptDatabase.getInstance().update("intercept_url", values, where, whereArgs);
        if (updateResult <= 0) {
            InterceptDatabase.getInstance().insert("intercept_url", null, values);
        }
    }

    /**
     * Reads every row without any ordering. Returns an empty list, never null, when the cursor is
     * null or the table is empty.
     */
    public static List<InterceptRule> queryInterceptUrls() {
        Cursor cursor = InterceptDatabase.getInstance().query(
                "select * from intercept_url", null);
        List<InterceptRule> rules = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                InterceptRule rule=new InterceptRule();
                rule.setType(cursor.getString(cursor
                        .getColumnIndex("type")));
                rule.setTypeUrl(cursor.getString(cursor
                        .getColumnIndex("typeUrl")));
                rules.add(rule);
            }
            cursor.close();
        }
        return rules;
    }

}
