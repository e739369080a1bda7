/*
 * Records which categories the user opened in LawCategoryHistory, each row stamped with the
 * current date-time. To mark an opening, a caller runs updateHistory and, when it returns 0,
 * insertHistory, so each category keeps one row whose cateDate moves forward. getHistory sorts on
 * the stored cateDate text, newest first.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.taxrule.entity.gsonbean.CategoryContentBean;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The categories the user opened (LawCategoryHistory), latest first.
 */
public class CategoryHistoryDao {

    private final LawDatabaseManager db = LawDatabaseManager.getShared();

    /**
     * The context is not used; the shared manager is taken from the field.
     */
    public CategoryHistoryDao(Context context) {
    }

    /** Marks a category as opened now; returns the number of rows changed (0 when it was never opened). */
    public int updateHistory(CategoryContentBean bean) {
        return db.update("LawCategoryHistory", values(bean), "cateID = ?", new String[]{String.valueOf(bean.getId())});
    }

    public void insertHistory(CategoryContentBean bean) {
        db.insert("LawCategoryHistory", null, values(bean));
    }

    public List<CategoryContentBean> getHistory() {
        List<CategoryContentBean> list = new ArrayList<CategoryContentBean>();
        Cursor cursor = db.query("select cateID, cateName, columnId, columnLevel from LawCategoryHistory order by cateDate desc", null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // The history table has no parent column, so pid is always 0 in the returned beans.
            list.add(new CategoryContentBean(Integer.parseInt(cursor.getString(0)), cursor.getString(1), 0,
                    cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }

    private ContentValues values(CategoryContentBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("cateID", String.valueOf(bean.getId()));
        cv.put("cateName", bean.getName());
        // The stamp is taken at the moment of the call, so both update and insert record the
        // current time.
        cv.put("cateDate", DateUtil.formatDateTime(new Date()));
        cv.put("columnId", bean.getColumnId());
        cv.put("columnLevel", bean.getColumnLevel());
        return cv;
    }
}
