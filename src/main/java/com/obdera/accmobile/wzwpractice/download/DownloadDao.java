/*
 * Static helpers that keep per-thread download progress in the pdf_download_temp table, keyed by a
 * path string and a thread id, through the shared DatabaseManager. Callers read progress back as a
 * thread-id-to-length map, insert a whole map in one transaction, update single rows as bytes
 * arrive, and delete every row for a path.
 */
package com.obdera.accmobile.wzwpractice.download;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public class DownloadDao {

    /**
     * 读取以下载的数据
     */
    public static Map<Integer, Integer> queryThreadProgress(String urlstr) {
        // On a query failure the error is logged and the map comes back empty or partly filled,
        // never null.
        Map<Integer, Integer> data = new HashMap<Integer, Integer>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance().query("select threadid, downlength from pdf_download_temp where downpath = ?", new String[]{urlstr});
            while (cursor.moveToNext()) {
                // Column 0 is the thread id and column 1 the downloaded length, per the select
                // list; a repeated thread id keeps the last row read.
                data.put(cursor.getInt(0), cursor.getInt(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return data;
    }

    public static void updateThreadProgress(String downpath, int threadId, int downLength) {
        try {
            // An UPDATE changes only existing rows, so if no row exists yet for this path and
            // thread, nothing is recorded.
            DatabaseManager.getInstance().execSql(
                    "update pdf_download_temp set downlength=? where downpath=? and threadid=?",
                    new Object[]{downLength, downpath, threadId}
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void insertThreadProgress(String downpath, Map<Integer, Integer> map) {
        // If any insert throws, setTransactionSuccessful is skipped before endTransaction runs,
        // and the exception reaches the caller, unlike the other methods here, which only log.
        DatabaseManager.getInstance().beginTransaction();
        try {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                DatabaseManager.getInstance().execSql(
                        "insert into pdf_download_temp(downpath, threadid, downlength) values(?,?,?)",
                        new Object[]{downpath, entry.getKey(), entry.getValue()});
            }
            DatabaseManager.getInstance().setTransactionSuccessful();
        } finally {
            DatabaseManager.getInstance().endTransaction();
        }

    }

    /**
     * 删除数据库中的下载记录
     */
    public static void deleteThreadProgress(String urlstr) {
        try {
            DatabaseManager.getInstance().execSql("delete from pdf_download_temp where downpath=?",
                    new Object[]{urlstr});
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
