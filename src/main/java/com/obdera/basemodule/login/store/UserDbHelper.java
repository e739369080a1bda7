/*
 * Owns user.db at schema version 2 and defines its user_login table. onCreate builds the full
 * current schema for fresh installs, while onUpgrade brings a version 1 table up to date by adding
 * the two columns it may lack. One shared instance is kept, so every caller uses the same
 * SQLiteOpenHelper.
 */
package com.obdera.basemodule.login.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.log.Logger;

/**
 * 创建登陆表
 */
public class UserDbHelper extends SQLiteOpenHelper {
    private static UserDbHelper instance;

    private UserDbHelper(Context context) {
        // Version 2 here is what makes SQLiteOpenHelper call onUpgrade with oldVersion 1 on
        // databases created at version 1.
        super(context, "user.db", null, 2);
    }

    public static UserDbHelper getInstance(Context context) {
        if (instance == null) {
            // The first caller's context is kept for the life of the instance; later context
            // arguments are ignored.
            instance = new UserDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sql) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS user_login(");
        builder.append("_id integer primary key autoincrement,");
        builder.append("userName TEXT, ");
        builder.append("userID TEXT,");
        builder.append("userPsw TEXT, ");
        builder.append("sid TEXT,");
        builder.append("unionID TEXT,");
        builder.append("loginType TEXT)");
        sql.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sql, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            Logger.debug("tag", "版本升级了    oldVersion = " + oldVersion + "    newVersion = " + newVersion);
            // Reads the stored CREATE statement and searches it as lower-case text, so a column is
            // added only when its name is absent; for example, a table with unionID but no
            // loginType gets just loginType.
            Cursor cursor = sql.rawQuery("SELECT  sql FROM sqlite_master where tbl_name='user_login'",null);
            if (cursor.moveToFirst()) {
                String allColumn = cursor.getString(0);
                if (!allColumn.toLowerCase().contains("unionid")) {
                    sql.execSQL("alter table user_login add column unionID TEXT");
                }
                if (!allColumn.toLowerCase().contains("logintype")) {
                    sql.execSQL("alter table user_login add column loginType TEXT");
                }
            }
        }
    }
}
