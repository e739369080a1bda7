/*
 * Opens the SQLite file acc_task.db at schema version 1 through a lazily created shared helper. It
 * defines three tables that share the userID, useID and taskType columns, with every value stored
 * as TEXT. task_history adds time, task_do_exercise_num adds isFree and doExerciseNum, and
 * task_play_time adds isFree and time.
 */
package com.obdera.accmobile.personal.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TaskDbHelper extends SQLiteOpenHelper {
    private static TaskDbHelper instance;
    private TaskDbHelper(Context context) {
        super(context, "acc_task.db", null, 1);
    }

    /**
     * The first caller's Context is kept for the life of the shared instance; contexts passed on
     * later calls are ignored.
     */
    public static TaskDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TaskDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets these statements run again without failing when a table is already
        // present.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_history(" +
                "_id integer primary key autoincrement," +
                "userID TEXT," +
                "useID TEXT," +
                "taskType TEXT," +
                "time TEXT)");

        db.execSQL("CREATE TABLE IF NOT EXISTS task_do_exercise_num(" +
                "_id integer primary key autoincrement," +
                "userID TEXT," +
                "useID TEXT," +
                "taskType TEXT," +
                "isFree TEXT," +
                "doExerciseNum TEXT)");//做题数

        db.execSQL("CREATE TABLE IF NOT EXISTS task_play_time(" +
                "_id integer primary key autoincrement," +
                "userID TEXT," +
                "useID TEXT," +
                "taskType TEXT," +
                "isFree TEXT," +
                "time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        // Each branch needs an exact old/new version pair; any other pair changes nothing.
        if (oldversion == 1 && newversion == 2) {
            String from = "alter table task_history add userID";
            String type = " message VARCHAR";
            db.execSQL(from + type);
        } else if (oldversion == 1 && newversion == 3) {
            db.execSQL("alter table task_history");
        } else if (oldversion == 1 && newversion == 4) {
            db.execSQL("alter table task_history");
        }
    }

}
