/*
 * Creates the message module's local SQLite file with two tables: one for follow and fan entries
 * and one keyed by user, message and topic with a readTag column. All access goes through one
 * lazily created helper.
 */
package com.obdera.accmobile.message.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and kept for the process; the Context passed on later
     * calls is ignored.
     */
    private static MessageDatabaseHelper instance = null;

    private MessageDatabaseHelper(Context context) {
        // Version 1, default cursor factory: SQLiteOpenHelper runs onCreate only when the file
        // does not exist yet, and onUpgrade only when this number exceeds the stored version.
        super(context, "acc_message.db", null, 1);
    }

    public static MessageDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MessageDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String followFans = "CREATE TABLE IF NOT EXISTS "
                + "message_follow_fans"
                + " (_id INTEGER PRIMARY KEY, userId NUMERIC, memberUserId NUMERIC, memberUserName TEXT, fullName TEXT, headPhotoUrl TEXT, remark TEXT)";
        db.execSQL(followFans);

        String MessageSn = "CREATE TABLE IF NOT EXISTS "
                + "message_sn"
                + "(_id INTEGER PRIMARY KEY,userID TEXT,msgID TEXT,topicID TEXT, readTag TEXT)";
        db.execSQL(MessageSn);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
