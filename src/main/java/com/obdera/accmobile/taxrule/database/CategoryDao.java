/*
 * Keeps the category tree in LawCategoryModel as a flat table. Each row holds its own id and its
 * parent's id, both written as text. Unlike the area saves, insertCategory does not look for an
 * existing row, so inserting the same list twice stores each category twice unless
 * deleteAllCategories runs first. Reading returns categories in insertion (_id) order.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The law categories (LawCategoryModel) kept for offline browsing.
 */
public class CategoryDao {

    private final LawDatabaseManager db = LawDatabaseManager.getShared();

    public void deleteAllCategories() {
        // A null where clause removes every row.
        db.delete("LawCategoryModel", null, null);
    }

    public void insertCategory(CategoryContentBean category) {
        ContentValues cv = new ContentValues();
        cv.put("cateID", String.valueOf(category.getId()));
        cv.put("cateName", category.getName());
        cv.put("parentCateID", String.valueOf(category.getPid()));
        cv.put("columnId", category.getColumnId());
        cv.put("columnLevel", category.getColumnLevel());
        db.insert("LawCategoryModel", null, cv);
    }

    public List<CategoryContentBean> getAllCategories() {
        List<CategoryContentBean> list = new ArrayList<CategoryContentBean>();
        Cursor cursor = db.query("select cateID, cateName, parentCateID, columnId, columnLevel from LawCategoryModel order by _id", null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // The constructor takes id, name, pid in that order, and the select lists parentCateID
            // third to match. Both ids are parsed back to int.
            list.add(new CategoryContentBean(Integer.parseInt(cursor.getString(0)), cursor.getString(1),
                    Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        return list;
    }
}
