/*
 * Keeps the areas the user picked in RecentlyChoiceArea. As with the category history, a pick is
 * recorded by updateRecentArea and, if it reports 0 rows, by insertRecentArea, so one row per
 * areaId holds the latest choiceDate. Unlike the history, no date is stamped here: choiceDate is
 * whatever the caller set on the entity. getRecentAreas orders by that text, newest first.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.taxrule.entity.ChoiceAreaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas the user picked (RecentlyChoiceArea), latest first.
 */
public class RecentAreaDao {

    private final LawDatabaseManager db = LawDatabaseManager.getShared();

    /**
     * The context is not used.
     */
    public RecentAreaDao(Context context) {
    }

    /** Returns the number of rows changed (0 when the area was never picked). */
    public int updateRecentArea(ChoiceAreaEntity area) {
        // areaId is matched as text, exactly as the caller gives it.
        return db.update("RecentlyChoiceArea", values(area), "areaId = ?", new String[]{area.getAreaId()});
    }

    public void insertRecentArea(ChoiceAreaEntity area) {
        db.insert("RecentlyChoiceArea", null, values(area));
    }

    public List<ChoiceAreaEntity> getRecentAreas() {
        List<ChoiceAreaEntity> list = new ArrayList<ChoiceAreaEntity>();
        Cursor cursor = db.query("select areaId, areaName, choiceDate from RecentlyChoiceArea order by choiceDate desc", null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ChoiceAreaEntity area = new ChoiceAreaEntity();
            area.setAreaId(cursor.getString(0));
            area.setName(cursor.getString(1));
            area.setChoiceDate(cursor.getString(2));
            list.add(area);
        }
        cursor.close();
        return list;
    }

    private ContentValues values(ChoiceAreaEntity area) {
        ContentValues cv = new ContentValues();
        cv.put("areaId", area.getAreaId());
        cv.put("areaName", area.getName());
        // A null choiceDate is stored as null. SQLite sorts nulls below other values, so in
        // descending order such rows come last.
        cv.put("choiceDate", area.getChoiceDate());
        return cv;
    }
}
