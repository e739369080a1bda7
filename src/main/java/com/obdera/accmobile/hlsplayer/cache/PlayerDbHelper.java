/*
 * Opens "acc_player.db" at version 2 through one shared instance, holding the studytimeCount
 * table; PlayerDbManager takes its writable database. Upgrading from version 1 adds the
 * studyendtime column, unless the stored CREATE statement already contains it.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayerDbHelper extends SQLiteOpenHelper{

    private static PlayerDbHelper instance;

    /**
     * The context passed on the first call is kept, and contexts passed on later calls are
     * ignored.
     */
    public static PlayerDbHelper getInstance(Context context) {
        if(instance == null) {
            instance = new PlayerDbHelper(context);
        }

        return instance;
    }

    private PlayerDbHelper(Context context) {
        super(context, "acc_player.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS studytimeCount(_id integer primary key autoincrement,userID TEXT,studydate TEXT,studyTime INTEGER,videoID TEXT,syncTask TEXT,studyendtime INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        if(i < 2) {
            // sqlite_master holds the table's CREATE text. Checking it in lower case avoids adding
            // studyendtime a second time, which SQLite rejects as a duplicate column. If the table
            // is missing, nothing is altered.
            Cursor c = db.rawQuery("select sql from sqlite_master where tbl_name='studytimeCount'",null);
            if(c.moveToFirst()) {
                String sql = c.getString(0);
                if(!sql.toLowerCase().contains("studyendtime")){
                    db.execSQL("alter table studytimeCount add column studyendtime INTEGER");
                }
            }
        }
    }
}
