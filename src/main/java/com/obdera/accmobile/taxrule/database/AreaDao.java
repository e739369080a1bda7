/*
 * Stores and reads areas in LawRegionModel and issuing organizations in LawOrganizationModel
 * through the shared LawDatabaseManager. Both saves are upserts. An update keyed by id runs first,
 * and an insert follows only when no row changed, so saving the same id twice leaves one row. Area
 * ids are written as text and parsed back to int on reading. Reads return rows in _id order, which
 * is the order they were first inserted.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.taxrule.entity.AreaEntity;
import com.obdera.accmobile.taxrule.entity.LawOrganizationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The areas (LawRegionModel) and issuing organizations (LawOrganizationModel) kept for offline search.
 */
public class AreaDao {

    /**
     * Taken from the shared manager when the DAO is built; every method below goes through it.
     */
    private final LawDatabaseManager db = LawDatabaseManager.getShared();

    public boolean hasAreas() {
        Cursor cursor = db.query("select count(*) from LawRegionModel", null);
        if (cursor == null) {
            return false;
        }
        // count(*) yields one row, so moveToFirst fails only on an empty cursor, and that case
        // counts as having no areas.
        boolean has = cursor.moveToFirst() && cursor.getInt(0) > 0;
        cursor.close();
        return has;
    }

    /** The id of the area with this name, or null when none is kept. */
    public String getAreaIdByName(String name) {
        Cursor cursor = db.query("select provinceID from LawRegionModel where provinceName = ?", new String[]{name});
        if (cursor == null) {
            return null;
        }
        // When several areas share a name, the first row the query returns wins; no match gives
        // null.
        String id = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return id;
    }

    public void saveArea(AreaEntity area) {
        ContentValues cv = new ContentValues();
        cv.put("provinceID", String.valueOf(area.getAreaid()));
        cv.put("provinceName", area.getName());
        cv.put("provinceEname", area.getEnname());
        // update returns the number of rows changed. A result of 0 means the id is new, so the
        // insert below adds it; for an existing id the row is rewritten in place and its _id
        // position is kept.
        if (db.update("LawRegionModel", cv, "provinceID = ?", new String[]{String.valueOf(area.getAreaid())}) <= 0) {
            db.insert("LawRegionModel", null, cv);
        }
    }

    public ArrayList<AreaEntity> getAllAreas() {
        ArrayList<AreaEntity> list = new ArrayList<AreaEntity>();
        Cursor cursor = db.query("select provinceID, provinceName, provinceEname from LawRegionModel order by _id", null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            AreaEntity area = new AreaEntity();
            // Integer.parseInt throws NumberFormatException if a stored provinceID is not a
            // number. saveArea always writes it from an int, so its rows parse.
            area.setAreaid(Integer.parseInt(cursor.getString(0)));
            area.setName(cursor.getString(1));
            area.setEnname(cursor.getString(2));
            list.add(area);
        }
        cursor.close();
        return list;
    }

    public void saveOrganization(LawOrganizationEntity organization) {
        ContentValues cv = new ContentValues();
        cv.put("orgID", organization.getOrgID());
        cv.put("orgName", organization.getOrgName());
        // The same upsert as saveArea, keyed by orgID as text.
        if (db.update("LawOrganizationModel", cv, "orgID = ?", new String[]{organization.getOrgID()}) <= 0) {
            db.insert("LawOrganizationModel", null, cv);
        }
    }
}
