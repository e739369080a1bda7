/*
 * Defines the SQLite schema of the tax-rule database through one lazily created helper. onCreate
 * creates seven tables, each with if not exists, and onUpgrade reuses it, so both can run over an
 * existing file and only add the tables that are missing. Raising DB_VERSION is what makes Android
 * call onUpgrade on devices holding an older file.
 */
package com.obdera.accmobile.taxrule.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaxRuleDbHelper extends SQLiteOpenHelper {

    private static TaxRuleDbHelper instance;
    public static final String DB_NAME = "acc_taxrule.db";
    public static final int DB_VERSION = 2;

    /**
     * The first context passed in is kept for the life of the process; later calls return that
     * helper whatever context they pass.
     */
    public static TaxRuleDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TaxRuleDbHelper(context);
        }
        return instance;
    }

    public TaxRuleDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * description：创建法规搜索历史记录表
     */
    private void createLawSearchHistoryTable(SQLiteDatabase db) {
        // searchDate is the only numeric column here, holding the millisecond timestamps the
        // search history is sorted by.
        db.execSQL("create table if not exists LawSearchHistoryModel" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,area text,wenhao text,endDate text,startDate text,keyword text,orgnization text,orgId text,cateId text,searchType text,searchDate INTEGER)");
    }

    /**
     * description：创建法规类别表
     */
    private void createLawCategoryTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawCategoryModel" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,cateID text,commonOrder integer,important integer,cateName text,importantOrder integer,columnId text,columnLevel text,parentCateID text)");
    }

    /**
     * description：创建地址区域表
     */
    private void createLawRegionTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawRegionModel" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,provinceEname text,provinceID text,provinceName text)");
    }

    /**
     * description：创建机构表
     */
    private void createLawOrganizationTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawOrganizationModel" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,orgID text,orgName text)");
    }


    /**
     * description：创建最近选择的区域
     */
    private void createRecentlyChoiceAreaTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists RecentlyChoiceArea" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT, areaId text, areaName text, choiceDate text)");
    }

    /**
     * description：创建浏览历史表
     */
    private void createLawCategoryHistoryTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists LawCategoryHistory" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT,cateName text,cateID text,cateDate text,columnId text,columnLevel text)");
    }

    /**
     * description：创建法规下载、收藏表
     */
    private void createLawEntityTable(SQLiteDatabase db) {
        // lawID carries no unique constraint, so one row per law depends on LawFavouriteDao
        // updating before it inserts.
        db.execSQL("create table if not exists LawEntity" +
                "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "area TEXT,bbdate TEXT,lawID TEXT,lawName TEXT," +
                "newuser TEXT,piwen TEXT,sort TEXT,sx TEXT,sxdate TEXT," +
                "title TEXT,type TEXT,uptime TEXT,wenhao TEXT," +
                "zxdate TEXT,isFavourite TEXT,filePath TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each table statement checks for existence first, so running a creation again, as on the
        // next line, leaves the table and its rows untouched.
        createLawSearchHistoryTable(sqLiteDatabase);
        createLawSearchHistoryTable(sqLiteDatabase);
        // 创建地点表
        createLawRegionTable(sqLiteDatabase);
        // 创建机构表
        createLawOrganizationTable(sqLiteDatabase);
        // 创建类别表
        createLawCategoryTable(sqLiteDatabase);
        // 创建最近选择的区域历史记录
        createRecentlyChoiceAreaTable(sqLiteDatabase);
        // 创建类别历史记录表
        createLawCategoryHistoryTable(sqLiteDatabase);
        // 创建法规下载、收藏表
        createLawEntityTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only an upgrade from version 1 calls deleteAllCategories on a new CategoryDao; every
        // upgrade then runs onCreate, which adds missing tables and keeps existing rows, so no
        // column changes reach tables that already exist.
        if (oldVersion == 1) {
            CategoryDao dao = new CategoryDao();
            dao.deleteAllCategories();
        }
        onCreate(sqLiteDatabase);
    }

}
