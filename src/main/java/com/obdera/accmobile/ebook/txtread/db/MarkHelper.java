/*
 * Stores and looks up reading bookmarks in the markhelper table through the shared ReadDbManager
 * database. Each bookmark is keyed by its book path and the begin offset of the marked text. Every
 * method catches its own exceptions and prints them, so failures are never thrown to the caller.
 */
package com.obdera.accmobile.ebook.txtread.db;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MarkHelper {

    /**
     * Returns all bookmark rows for the path with their display columns. The caller owns the
     * cursor and must close it, and gets null if the query throws.
     */
    public Cursor queryMarks(String path) {
        try {
            Cursor cursor = null;
            String[] columns = {"begin", "word", "time", "progressValues", "bookId", "bookName", "productName"};
            cursor = ReadDbManager.getInstance().getDatabase().query("markhelper", columns, "path = ?",
                    new String[]{String.valueOf(path)}, null, null, null);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes the rows that match both path and begin; the offset is bound as a string argument.
     */
    public void deleteMark(String path, int begin) {
        try {
            ReadDbManager.getInstance().getDatabase().delete("markhelper", "path = ? and begin = ?",
                    new String[]{String.valueOf(path), String.valueOf(begin)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the row with the current local time as year-month-day, then hours:minutes, then a
     * space and the seconds. All eight values are bound as positional arguments in the column
     * order written in the statement.
     */
    public void insertMark(String path, int begin, String word, String progress, String bookId, String bookName, String productName) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm ss");
            String time = format.format(new Date());
            String[] arg = new String[]{path, begin + "", word, time, progress, bookId, bookName, productName};
            ReadDbManager.getInstance().execSql("insert into markhelper (path ,begin,word,time,progressValues,bookId,bookName,productName) values (?,?,?,?,?,?,?,?)", (Object[]) arg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A bookmark is identified by path plus begin offset. Returns false when the query throws. The
     * cursor is closed before returning.
     */
    public boolean hasMark(String path, int begin) {
        boolean found = false;
        try {
            Cursor cursor = null;
            // Only the row count is used, so these columns only need to exist.
            String[] columns = {"begin", "word", "time"};
            cursor = ReadDbManager.getInstance().getDatabase().query("markhelper", columns, "path = ? and begin = ?",
                    new String[]{String.valueOf(path), String.valueOf(begin)}, null, null, null);
            if (cursor.getCount() > 0)
                found = true;
            else
                found = false;
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return found;
    }
}
