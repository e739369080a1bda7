/*
 * Keeps a single login record in the user_login table of user.db and reads it back as a
 * LoginUserInfo. init must run first so that LoginDbManager has an open database, because every
 * other method goes through that same singleton. save wipes the table before inserting, so at most
 * one row exists afterwards, and that is what lets findCurrent take the first row of an unfiltered
 * select. getLoginUserInfo chooses between the uid lookup and that first-row read.
 */
package com.obdera.basemodule.login.store;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.basemodule.login.LoginUserInfo;

/**
 * 操作数据库user_login表
 */

public class LoginModuleInitializer {
    /**
     * Opens the login database (the helper creates the user_login table).
     */
    public static void init() {
        LoginDbManager.getInstance().openDatabase();
    }

    /**
     * The stored login: the row of that uid, or the current row when no uid is given.
     */
    public static LoginUserInfo getLoginUserInfo(String uid) {
        // Null and empty uid both go to findCurrent; any other uid must equal userID exactly,
        // otherwise null is returned.
        return android.text.TextUtils.isEmpty(uid) ? findCurrent() : findByUid(uid);
    }

    public static void save(LoginUserInfo info) {
        // Deleting every row first keeps the table at one login, so saving a different user
        // replaces the previous one instead of adding to it.
        clear();
        String[] strs = new String[1];
        strs[0] = info.getUserName();
        ContentValues values = new ContentValues();
        values.put("userName", info.getUserName());
        values.put("userID", info.getUid());
        values.put("userPsw", info.getUserPsw());
        values.put("sid", info.getSid());
        values.put("unionID", info.getUnionID());
        values.put("loginType", info.getLoginType());
        LoginDbManager.getInstance().insert("user_login", null, values);
    }

    public static LoginUserInfo findByUid(String uid) {
        String sql = "select * from user_login where userID = ?";
        String[] args = new String[]{uid};
        LoginUserInfo info = null;
        Cursor cursor = LoginDbManager.getInstance().query(sql, args);
        // Only the first matching row is read; with no match, info stays null and the caller gets
        // null.
        if (cursor.moveToNext()) {
            info = new LoginUserInfo();
            info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            info.setUserPsw(cursor.getString(cursor.getColumnIndex("userPsw")));
            info.setUid(cursor.getString(cursor.getColumnIndex("userID")));
            info.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            info.setUnionID(cursor.getString(cursor.getColumnIndex("unionID")));
            info.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
        }
        cursor.close();
        return info;
    }

    public static LoginUserInfo findCurrent() {
        String sql = "select * from user_login";
        String[] args = null;
        LoginUserInfo info = null;
        Cursor cursor = LoginDbManager.getInstance().query(sql, args);
        // No filter or ordering is applied, so this relies on save having left at most one row; an
        // empty table yields null.
        if (cursor.moveToNext()) {
            info = new LoginUserInfo();
            info.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            info.setUserPsw(cursor.getString(cursor.getColumnIndex("userPsw")));
            info.setUid(cursor.getString(cursor.getColumnIndex("userID")));
            info.setSid(cursor.getString(cursor.getColumnIndex("sid")));
            info.setUnionID(cursor.getString(cursor.getColumnIndex("unionID")));
            info.setLoginType(cursor.getString(cursor.getColumnIndex("loginType")));
        }
        cursor.close();
        return info;
    }

    public static void clear() {
        LoginDbManager.getInstance().execSql("delete from user_login");
    }
}
