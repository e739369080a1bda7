/*
 * Reads playback actions for the current user from the study_action table and tracks their sync
 * state in synstatus. getUnsyncedCwares selects up to 100 videos whose rows have synstatus 2 or 1.
 * For each video, getRecordTips loads its time segments and sets those rows to 1 as they are read.
 * deleteSyncedRecords removes rows at 1, while resetSyncingRecords puts them back to 2 so they are
 * picked up again.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.hlsplayer.entity.RecordCware;
import com.obdera.accmobile.hlsplayer.entity.RecordTips;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习记录提交Dao
 */
public class StudyActionDao {


    /**
     * 读取视频打点信息
     */
    private static List<RecordTips> getRecordTips(String cwareId, String videoId) {
        // Rows already at 1 are included, so a repeat pass re-sends anything that has not yet been
        // deleted.
        String sql = "SELECT systimeStart,sysTimeEnd,speed,videoTimeStart,videoTimeEnd,recordRandom FROM study_action WHERE cwareID = ? AND videoID = ? and uid = ? and (synstatus = 2 OR synstatus = 1 )";
        String[] args = {cwareId, videoId, UserSession.getUserId()};
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, args);
        // Returns null, not an empty list, when the video has no matching rows.
        if (cursor.getCount() > 0) {
            List<RecordTips> tips = new ArrayList<RecordTips>();
            while (cursor.moveToNext()) {
                RecordTips tip = new RecordTips();
                tip.setP1(cursor.getString(cursor.getColumnIndex("videoTimeStart")));
                tip.setP2(cursor.getString(cursor.getColumnIndex("videoTimeEnd")));
                tip.setSp(cursor.getString(cursor.getColumnIndex("speed")));
                tip.setTimeEnd(cursor.getString(cursor.getColumnIndex("sysTimeEnd")));
                tip.setTimeStart(cursor.getString(cursor.getColumnIndex("systimeStart")));
                String recordRandom = cursor.getString(cursor.getColumnIndex("recordRandom"));
                //将相关记录设为已经打包提交
                markSynced(cwareId, videoId, UserSession.getUserId(), recordRandom);
                tips.add(tip);
            }
            cursor.close();
            return tips;
        } else {
            cursor.close();
            return null;
        }
    }

    public static void deleteSyncedRecords() {
        // Deletes status-1 rows for all users, not only the current one.
        CourseHistoryDbManager.getInstance().execSql("DELETE from study_action WHERE synstatus = 1");
    }

    public static void markSynced(String cwareID, String videoID, String uid, String recordRandom) {
        // recordRandom tells apart the rows of one video, so only the row just read is marked.
        String sql = "update study_action set synstatus = 1 where uid = ? and cwareID = ? and videoID = ? and recordRandom = ?";
        String[] args = {uid, cwareID, videoID, recordRandom};
        CourseHistoryDbManager.getInstance().execSql(sql, args);
    }

    /**
     * 将已打包提交的记录(synstatus = 1)改回 synstatus = 2
     */
    public static void resetSyncingRecords() {
        String sql = "UPDATE study_action SET synstatus = 2 WHERE synstatus = 1";
        CourseHistoryDbManager.getInstance().execSql(sql);
    }

    /**
     * 获取未同步的视频学习纪录，按视频分组，最多100个视频
     */
    public static List<RecordCware> getUnsyncedCwares() {
        // Grouping by videoID yields one row per video, with cwareID, videolenth and recordRandom
        // taken from one row of that group. limit 0,100 caps the result at 100 videos.
        String sql = "select cwareID,videoID,videolenth,recordRandom from study_action where uid = ? and (synstatus = ? or synstatus = ?) group by videoID limit 0,100";
        String[] args = {UserSession.getUserId(), "2", "1"};
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, args);
        // The same device id is set on every entry.
        String deviceID = PhoneUtil.getUniqueDeviceId(BaseVolleyApplication.context);
        List<RecordCware> result = null;
        if (cursor.getCount() > 0) {
            result = new ArrayList<RecordCware>();
            while (cursor.moveToNext()) {
                RecordCware ware = new RecordCware();
                String cwareID = cursor.getString(cursor.getColumnIndex("cwareID"));
                String videoID = cursor.getString(cursor.getColumnIndex("videoID"));
                ware.setCwareID(cwareID);
                ware.setDeviceID(deviceID);
                ware.setRangeEnd(cursor.getString(cursor.getColumnIndex("videolenth")));
                // The range always starts at 0 and ends at the stored video length.
                ware.setRangeStart("0");
                ware.setVideoID(videoID);
                // A nested query per video; this call also moves that video's rows to synstatus 1.
                ware.setRecordTipses(getRecordTips(ware.getCwareID(), ware.getVideoID()));
                result.add(ware);
            }
            cursor.close();
        } else {
            cursor.close();
        }
        // Null when the user has no rows at status 1 or 2.
        return result;
    }
}
