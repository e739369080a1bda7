/*
 * Exposes one SQLite table through the Android ContentProvider interface, so other components read
 * and write nearby-user messages by URI. onCreate only builds the Helper; the database file is
 * opened, or created with its table by Helper.onCreate, on the first query or write. The uri
 * argument is not examined, so every call acts on the whole near_msg table, filtered only by the
 * selection it passes.
 */
package com.obdera.accmobile.home.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The praise/encourage/disagree messages nearby users sent, kept on the device: one row per
 * message (my_uid, her_uid, her_name, her_icon, type, date).
 */
public class NearMsgContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.obdera.accmobile.nearmsg";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/messages");
    private static final String TABLE = "near_msg";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always the directory type, even for a URI that names a single row.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "near_msg.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is AUTOINCREMENT, so SQLite never reuses the IDs of deleted rows.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, my_uid TEXT,"
                    + " her_uid INTEGER, her_name TEXT, her_icon TEXT, type INTEGER, date INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
