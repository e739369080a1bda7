/*
 * Defines the cache database file and a schema of six tables, each with an autoincrement _id, one
 * or more text lookup columns and a json text column. getInstance lazily builds a single helper
 * and keeps the first context passed in, ignoring later ones. onCreate issues six CREATE TABLE IF
 * NOT EXISTS statements, and onUpgrade just reruns them. An upgrade therefore adds any missing
 * tables but never alters or drops existing ones.
 */
package com.obdera.accmobile.mall.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheOpenHelper extends SQLiteOpenHelper {

    private static String DB_NAME = "acc_mall_cache.db";
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade on existing databases, which only
     * creates missing tables, so changed columns on an existing table are not applied.
     */
    private static int DB_VERSION = 1;

    private CacheOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    private static CacheOpenHelper instance;

    public static CacheOpenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheOpenHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // No lookup column is declared unique; the DAO save methods keep one row per key by
        // updating first and inserting only when nothing matched.
        String mallCache = "CREATE TABLE IF NOT EXISTS mall_cache(" +
                "_id integer primary key autoincrement," +
                "tagDes TEXT," +
                "json TEXT)";
        sqLiteDatabase.execSQL(mallCache);
        String mallHomeCache = "CREATE TABLE IF NOT EXISTS mall_home_cache(" +
                "_id integer primary key autoincrement," +
                "courseEduId TEXT," +
                "json TEXT)";
        sqLiteDatabase.execSQL(mallHomeCache);
        String mallHomeTypeCache = "CREATE TABLE IF NOT EXISTS mall_home_type_cache(" +
                "_id integer primary key autoincrement," +
                "navChannel TEXT," +
                "secCategoryID TEXT," +
                "json TEXT)";
        sqLiteDatabase.execSQL(mallHomeTypeCache);
        String mallBannerCache = "CREATE TABLE IF NOT EXISTS mall_banner_cache(" +
                "_id integer primary key autoincrement," +
                "firstCategoryID TEXT," +
                "secCategoryID TEXT," +
                "navChannel TEXT," +
                "imgType TEXT," +
                "tabType TEXT," +
                "json TEXT)";
        sqLiteDatabase.execSQL(mallBannerCache);
        String mallHotInfoCache = "CREATE TABLE IF NOT EXISTS mall_hot_info_cache(" +
                "_id integer primary key autoincrement," +
                "type TEXT," +
                "categoryID TEXT," +
                "secCategoryID TEXT," +
                "json TEXT)";
        sqLiteDatabase.execSQL(mallHotInfoCache);
        String mallAdCache = "CREATE TABLE IF NOT EXISTS mall_ad_cache(" +
                "_id integer primary key autoincrement," +
                "firstCategoryID TEXT," +
                "secCategoryID TEXT," +
                "navChannel TEXT," +
                "imgType TEXT," +
                "tabType TEXT," +
                "json TEXT)";
        sqLiteDatabase.execSQL(mallAdCache);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        onCreate(sqLiteDatabase);
    }
}
