/*
 * Stores each download thread's byte count for an unfinished download in the download_temp table,
 * keyed by a path string and a thread id, through the shared DatabaseDownloadTask instance. Rows
 * are inserted with saveProgress, changed with updateProgress, read back with queryProgress to
 * resume, and removed with deleteProgress. updateProgress only changes existing rows, so
 * saveProgress must have inserted them first. Every method catches and prints exceptions instead
 * of throwing, so a failure shows only as an empty map or an unchanged table.
 */
package com.obdera.download.task;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * Description : 保存视频下载过程中间进度的数据库操作类
 */
public class DownloadTempDao {
    /**
     * Created on first use inside a lock on the class, with a second null check so two racing
     * callers still get one instance.
     */
    private static DownloadTempDao instance;

    public static DownloadTempDao getInstance() {
        if (null == instance) {
            synchronized (DownloadTempDao.class) {
                if (null == instance) {
                    instance = new DownloadTempDao();
                }
            }
        }
        return instance;
    }

    private DownloadTempDao() {

    }

    /**
     * 查询下载进度
     *
     * @return 当前下载进度
     */
    public Map<Integer, Long> queryProgress(String childpath) {
        Cursor cursor = null;
        Map<Integer, Long> progress = new HashMap<>();
        try {
            cursor = DatabaseDownloadTask.getInstance().rawQuery("select threadid, downlength from download_temp where downpath=?", new String[]{childpath});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // If the same path has two rows for one thread id, only one of them survives
                    // in the map, since a later put replaces the earlier value.
                    progress.put(cursor.getInt(cursor.getColumnIndex("threadid")), cursor.getLong(cursor.getColumnIndex("downlength")));
                }
            }
        } catch (Exception e1) {
            // On failure the map holds the rows read so far, possibly none.
            e1.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return progress;
    }

    /**
     * 保存下载进度
     *
     * @param childpath  文件相对地址标志
     * @param progresses 下载进度
     */
    public void saveProgress(String childpath, Map<Integer, Long> progresses) {
        try {
            // If any insert throws, setTransactionSuccessful is skipped and the transaction ends
            // without being marked successful.
            DatabaseDownloadTask.getInstance().beginTransaction();
            for (Map.Entry<Integer, Long> entry : progresses.entrySet()) {
                // A plain insert: calling this twice for the same path adds duplicate rows instead
                // of replacing them.
                DatabaseDownloadTask.getInstance().execSql("insert into download_temp(downpath, threadid, downlength) values(?,?,?)", new Object[]{childpath, entry.getKey(), entry.getValue()});
            }
            DatabaseDownloadTask.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DatabaseDownloadTask.getInstance().endTransaction();
        }
    }

    /**
     * 更新下载进度
     *
     * @param childpath 文件相对地址标志
     * @param threadid  线程id
     * @param pos       位置
     */
    public void updateProgress(String childpath, int threadid, long pos) {
        try {
            // When no row matches the path and thread id, nothing changes and no row is added.
            DatabaseDownloadTask.getInstance().execSql("update download_temp set downlength=? where downpath=? and threadid=?", new Object[]{pos, childpath, threadid});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除下载进度，仅仅是删除中间进度
     *
     * @param childpath 文件相对地址标志.可以是url
     */
    public void deleteProgress(String childpath) {
        try {
            // Removes the rows of all threads for this path at once.
            DatabaseDownloadTask.getInstance().execSql("delete from download_temp where downpath=?", new Object[]{childpath});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
