/*
 * Static helpers over the download_handout table, where each row is keyed by the session user's id
 * plus a SmallListID and grouped by cwareID. saveHandout updates or inserts a handout's metadata,
 * the two update methods change single columns, and the getters read status and lists back. Stored
 * names carry the save file name in parentheses, which getHandoutList strips off again.
 */
package com.obdera.accmobile.coursenew.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;

import java.util.ArrayList;
import java.util.List;

public class HandoutDownloadDao {

    /**
     * 跟新讲义下载状态
     */
    public static void updateDownloadStatus(String smallListID, String state) {
        // Affects only the current user's row for this SmallListID; when no row exists nothing is
        // inserted.
        CourseDatabaseManager.getInstance().execSql("update download_handout set isDownload = ? where SmallListID = ? and userID = ?", new Object[]{state, smallListID, UserSession.getUserId()});
    }

    public static String getDownloadStatus(String handoutID) {
        // Defaults to "0" when the current user has no row, otherwise returns the first matching
        // row's isDownload.
        String state = "0";
        Cursor cs = CourseDatabaseManager.getInstance().query("select isDownload from download_handout where SmallListID = ? and userID = ?", new String[]{handoutID, UserSession.getUserId()});
        while (cs.moveToNext()) {
            state = cs.getString(0);
            break;
        }

        return state;
    }

    public static void updateFilePath(String smallListID, String filePath) {
        // Like updateDownloadStatus, it changes an existing row only.
        CourseDatabaseManager.getInstance().execSql("update download_handout set jiangIiFile = ? where SmallListID = ? and userID = ?", new Object[]{filePath, smallListID, UserSession.getUserId()});
    }

    public static void saveHandout(HandoutDownloadBean bean) {
        String where = "userID = ? and SmallListID = ?";
        String[] whereArgs = {UserSession.getUserId(), bean.getSmallListID()};
        ContentValues values = new ContentValues();
        values.put("SmallListID", bean.getSmallListID());
        values.put("SmallListName", bean.getSmallListName() + "(" + bean.getSaveFileName() + ")");
        values.put("SmallOrder", bean.getSmallOrder());
        values.put("jiangIiFile", bean.getJiangIiFile());
        values.put("jiangIiFilebyte", bean.getJiangIiFilebyte());
        values.put("openType", bean.getOpenType());
        values.put("userID", UserSession.getUserId());
        values.put("cwareID", bean.getCwareID());
        values.put("saveFileName", bean.getSaveFileName());
        // Tries an update first and inserts only when no row changed, so a repeated save keeps the
        // row's existing isDownload and only new rows start at "0". A name "Intro" with file
        // "a.pdf" is stored as "Intro(a.pdf)".
        int rows = CourseDatabaseManager.getInstance().update("download_handout", values, where, whereArgs);
        if (rows <= 0) {
            values.put("isDownload", "0");
            CourseDatabaseManager.getInstance().insert("download_handout", null, values);
        }

    }

    /**
     * 返回一个视频下的讲义list
     */
    public static List<HandoutDownloadBean> getHandoutList(String cwareID, String userID) {
        // Rows come newest SmallOrder first, and names are cut at the first "(", so "Intro(a.pdf)"
        // reads back as "Intro". Any exception, such as a name without "(" giving substring an
        // index of -1, stops the loop and returns the rows read so far.
        List<HandoutDownloadBean> data = new ArrayList<HandoutDownloadBean>();
        String sql = "select SmallListID, SmallListName,SmallOrder,jiangIiFile,jiangIiFilebyte,openType,isDownload,cwareID, saveFileName from download_handout where cwareID = ? and userID = ? order by SmallOrder desc";
        Cursor cs = null;
        try {
            cs = CourseDatabaseManager.getInstance().query(sql, new String[]{cwareID, userID});
            while (cs.moveToNext()) {
                HandoutDownloadBean dlb = new HandoutDownloadBean();
                dlb.setSmallListID(cs.getString(0));
                dlb.setSmallListName(cs.getString(1).substring(0, cs.getString(1).indexOf("(")));
                dlb.setSmallOrder(cs.getInt(2));
                dlb.setJiangIiFile(cs.getString(3));
                dlb.setJiangIiFilebyte(cs.getLong(4));
                dlb.setOpenType(cs.getString(5));
                dlb.setIsDownload(cs.getString(6));
                dlb.setCwareID(cs.getString(7));
                dlb.setSaveFileName(cs.getString(8));
                data.add(dlb);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cursor is closed after the try block whether or not reading failed.
        if (cs != null) {
            cs.close();
        }
        return data;
    }

}
