/*
 * Keeps resume points for playback flagged as bought (setBuy(true)). Most reads and writes go to
 * RecordDBManager, and toLastPosition turns its PlayRecordKeyItem rows into LastPosition objects.
 * That conversion fills course and video names from CwareDao, CourseDao and VideoDao, and falls
 * back to the names stored in the record. savePosition writes a position to the record store,
 * uploads it only when that write succeeds, and copies the resume time into VideoHistoryDao. The
 * local LAST_POSITION table is still read for rows with synstatus '0', which getLastPositionByUser
 * uploads and prefers over the record store. Every lookup is keyed to the uid from UserSession.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.coursenew.database.CwareDao;
import com.obdera.accmobile.coursenew.helper.LearnHistoryUtil;
import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;
import com.obdera.accmobile.coursenew.url.CourseApiType;
import com.obdera.accmobile.coursenew.url.CourseUrlBuilder;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.cache.CourseDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.dlbizplayer.util.PlayerLog;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordClientManager;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.PlayRecordKeyItem;
import com.obdera.framework.net.param.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播放记录数据
 *
 */
public class LastPositionDao {

    /**
     * Local table in CourseHistoryDbHelper. hasUnsyncedRecord and getUnsyncedPositions read it,
     * and markAllSynced rewrites its synstatus column.
     */
    private static String tableName = "LAST_POSITION";

    /**
     * 根据点播章节id查询播放记录
     *
     * @param cwareId 点播章节ID
     * @return int nextBeginTime
     */
    public static int getNextBeginTime(String cwareId, String videoId) {
        // Stays 0 when RecordDBManager throws, so callers get 0 on any lookup exception.
        int nextBeginTime = 0;
        try {
            nextBeginTime = RecordDBManager.getInstance().getNextBeginTime2(cwareId, videoId, UserSession.getUid());
        } catch (Exception e) {

        }
        return nextBeginTime;
    }

    /**
     * 根据科目id查询播放记录
     *
     * @param courseId 科目ID
     * @return LastPosition
     */
    public static LastPosition getLastPosition(String courseId) {
        // The record store chooses the record for this subject and the current uid. A null result
        // passes through toLastPosition as a null LastPosition.
        PlayRecordKeyItem item = RecordDBManager.getInstance().getPlayRecordBySubject(courseId, UserSession.getUid());
        return toLastPosition(true, item);
    }

    /**
     * 数据转换
     */
    private static LastPosition toLastPosition(boolean isBuy, PlayRecordKeyItem item) {
        // A null item gives null, and getLastPosition, getPositionByCware and
        // getLastPositionByUser return that null unchanged.
        if (item == null) {
            return null;
        }
        LastPosition position = new LastPosition();
        // Any exception in this block is logged, and the partly filled position is still returned
        // rather than null. For example, Integer.valueOf on an empty next begin time would stop
        // filling at that step.
        try {
            position.setBuy(isBuy);
            position.setCwareID(item.getCwareId());
            position.setVideoID(item.getVideoId());
            // PlayRecordKeyItem keeps the resume time as a string, so "125" becomes the int 125
            // here.
            position.setNextBegineTime(Integer.valueOf(item.getNextBeginTime()));
            // The record's update time fills both updateTime and recordDate.
            position.setUpdateTime(item.getUpdateTime());
            position.setRecordDate(item.getUpdateTime());
            position.setCwareID(item.getCwareId());
            position.setCwareUrl(item.getCwareUrl());
            position.setCwID(item.getCwId());

            // The name comes from two lookups. CourseDao maps the trimmed cwID, and CwareDao maps
            // that result to a name, with a null cwID looked up as "". When that name is empty,
            // the name saved with the record is used instead.
            String cwareName = CwareDao.getCwareName(CourseDao.getCwareName(position.getCwID() != null ? position.getCwID().trim() : ""));
            position.setCwareName(TextUtils.isEmpty(cwareName) ? item.getCwareName() : cwareName);
            // Same fallback for the video name: a non-empty VideoDao name wins, otherwise the
            // record's own video name is used.
            String videoName = VideoDao.getVideoName(position.getVideoID(), position.getCwID() != null ? position.getCwID().trim() : "");
            position.setVideoName(TextUtils.isEmpty(videoName) ? item.getVideoName() : videoName);

            position.setCwareImg(CourseDao.getCwareImg(position.getCwID() != null ? position.getCwID().trim() : ""));
            position.setEduSubjectID(item.getEduSubjectID());
            position.setSynstatus(item.getSynStatus());
            // The uid always comes from the current session, not from the record.
            position.setUid(UserSession.getUid());
        } catch (Exception e) {
            PlayerLog.logError("lastPositionService", e.toString());
        }
        return position;
    }

    public static List<LastPosition> getAllPositions() {
        return null;
    }

    /**
     * Null positions are ignored. The session uid is set before the record write so the record
     * belongs to the current user. saveToRecordDb catches its own failures, so the VideoHistoryDao
     * write still runs after a failed record write.
     */
    public static void savePosition(LastPosition position) {
        if (position == null) {
            return;
        }
        try {
            position.setUid(UserSession.getUid());
            saveToRecordDb(position);
            VideoHistoryDao.saveNextBeginTime(position.getCwareID(), position.getVideoID(), position.getNextBegineTime());
        } catch (Exception e) {
            PlayerLog.logError("lastPositionService", e.toString());
        }
    }

    /**
     * Does nothing unless the user is logged in. LearnHistoryUtil serialises the list into the
     * "history" parameter of SAVE_NEXT_BEGIN_TIME, and SyncHistoryRequest sends it. Nothing here
     * marks the uploaded rows as synced afterwards.
     */
    private static void uploadHistory(List<LastPosition> list) {
        if (UserSession.isLogin()) {
            RequestParams params = CourseApiType.SAVE_NEXT_BEGIN_TIME;
            params.addParam("history", LearnHistoryUtil.buildHistoryJson(list));
            String saveUrl = new CourseUrlBuilder().getSaveUrl(params);
            Map<String, String> reqParams = new CourseUrlBuilder().buildParams(params);
            new SyncHistoryRequest(saveUrl, reqParams, null).send();
        }
    }

    /**
     * Looks up the record for this cware id and the current uid, then converts it through
     * toLastPosition. A missing record gives null.
     */
    public static LastPosition getPositionByCware(String cwareId) {
        PlayRecordKeyItem item = RecordDBManager.getInstance().getPlayRecordByCware(cwareId, UserSession.getUid());
        return toLastPosition(true, item);
    }

    /**
     * 将数据库中所有的数据置为已同步
     */
    public static void markAllSynced() {
        // With no where clause, every row of LAST_POSITION becomes "1", whichever user it belongs
        // to.
        ContentValues valu = new ContentValues();
        valu.put("synstatus", "1");
        CourseHistoryDbManager.getInstance().update(tableName, valu, null, null);
    }

    /**
     * Writes the resume time to VideoHistoryDao only when hasUnsyncedRecord returns true. A null
     * position returns early, because hasUnsyncedRecord gives false for null. Exceptions are
     * logged.
     */
    public static void reportPosition(LastPosition lastPosition) {
        try {
            if (!hasUnsyncedRecord(lastPosition)) {
                return;
            }
            VideoHistoryDao.saveNextBeginTime(lastPosition.getCwareID(), lastPosition.getVideoID(), lastPosition.getNextBegineTime());
        } catch (Exception e) {
            PlayerLog.logError("lastPositionService", e.toString());
        }
    }

    /**
     * 获取当前用户最新的一条播放记录(优先获取最新一条未同步的记录数据)
     *
     * @return 当前用户最新的一条播放记录
     */
    public static LastPosition getLastPositionByUser() {
        // Returns null when no user is logged in. Unsynced local rows take priority: the whole
        // list is uploaded and its first entry is returned, which is the newest by updateTime.
        // Otherwise the record store's latest record for the uid is converted. Any exception
        // yields null.
        try {
            if (!UserSession.isLogin()) {
                return null;
            }
            List<LastPosition> unsyncedList = getUnsyncedPositions();
            if (unsyncedList != null && unsyncedList.size() > 0) {
                uploadHistory(unsyncedList);
                return unsyncedList.get(0);
            }
            PlayRecordKeyItem item = RecordDBManager.getInstance().getLatestPlayRecordByUid(UserSession.getUid());
            return toLastPosition(true, item);
        } catch (Exception e) {
            PlayerLog.logError("RecordDBManager", "getLastpositionByUser is fail,because is : " + e.toString());
        }
        return null;
    }

    public static List<LastPosition> listByCware(String cwareId) {
        List<LastPosition> list = null;
        try {
            List<PlayRecordKeyItem> items = RecordDBManager.getInstance().getPlayRecordsGroupByCware(cwareId, UserSession.getUid());
            // A null or empty result returns null, not an empty list.
            if (items == null || items.size() == 0) {
                return null;
            }
            list = new ArrayList<>();

            for (PlayRecordKeyItem item : items) {
                LastPosition position = toLastPosition(true, item);
                // Records without a cware id are kept without the end-date check.
                if (TextUtils.isEmpty(position.getCwareID())) {
                    list.add(position);
                    continue;
                }
                // 有结束时间的课程只保留 isAfterNow 通过的记录
                String endDateTime = CourseCacheUtils.getEndDateTime(position.getCwID().trim());
                // An empty end date counts as no limit. Otherwise a record is kept only while
                // DateUtil.isFuture reports its end date as still ahead.
                if (TextUtils.isEmpty(endDateTime) || com.obdera.framework.util.DateUtil.isFuture(endDateTime)) {
                    list.add(position);
                }
            }
        } catch (Exception e) {
            // An exception partway through returns the records collected so far, or null if it
            // happens before the list is created.
            PlayerLog.logError("lastPositionService", e.toString());
        }
        return list;
    }

    public static boolean hasUnsyncedRecord(LastPosition lastPosition) {
        boolean hasUnsynced = false;
        if (lastPosition == null) {
            return false;
        }
        String uid = UserSession.getUid();
        // The current uid and the subject, cware and video ids of the position are bound as
        // arguments, in the same order as the four placeholders.
        String sql = "select * from " + tableName + " where uid = ? and eduSubjectID = ? and cwareid = ? and videoid = ? and synstatus = '0' ";
        String[] selectionArgs = {uid, lastPosition.getEduSubjectID(), lastPosition.getCwareID(), lastPosition.getVideoID()};
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
        // A null cursor gives false. Otherwise the cursor is closed before the result is returned.
        if (cursor == null) {
            return false;
        }
        if (cursor.getCount() <= 0) {
            hasUnsynced = true;
        }
        cursor.close();
        return hasUnsynced;
    }

    /**
     * 加载本地未同步的播放记录
     */
    private static List<LastPosition> getUnsyncedPositions() {
        String uid = UserSession.getUid();
        // An empty uid returns null without querying.
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        // Newest first, so index 0 is the row that getLastPositionByUser returns.
        String sql = "select * from " + tableName + " where uid = ? and synstatus = 0 order by updateTime DESC";
        String[] selectionArgs = {UserSession.getUid()};
        List<LastPosition> list = null;
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
        // No matching rows leaves the list null rather than empty, and callers check for both.
        if (cursor != null && cursor.getCount() > 0) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                LastPosition position = new LastPosition();
                position.setBuy(true);
                position.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                position.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                position.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));

                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                position.setUpdateTime(updateTime);
                position.setRecordDate(updateTime);
                position.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                position.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));

                // Unlike toLastPosition, the cwID goes straight to CwareDao, untrimmed and without
                // the CourseDao step. The stored cwareName column is the fallback.
                String cwareName = CwareDao.getCwareName(position.getCwID());
                if (TextUtils.isEmpty(cwareName)) {
                    cwareName = cursor.getString(cursor.getColumnIndex("cwareName"));
                }
                position.setCwareName(cwareName);

                String videoName = VideoDao.getVideoName(position.getVideoID(), position.getCwID());
                if (TextUtils.isEmpty(videoName)) {
                    videoName = cursor.getString(cursor.getColumnIndex("videoName"));
                }
                position.setVideoName(videoName);

                position.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                position.setSynstatus(cursor.getString(cursor.getColumnIndex("synstatus")));
                position.setUid(UserSession.getUid());
                list.add(position);
            }
        }

        // The cursor is closed whether or not rows were found.
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /**
     * @param position 单条播放记录
     *                 保存本地播放记录,并上传
     */
    private static void saveToRecordDb(LastPosition position) {
        // The upload runs only after insertOrUpdatePlayRecord reports success, and it sends the
        // item returned by fillPlayRecordJson. Exceptions are logged and not rethrown, so
        // savePosition carries on.
        try {
            PlayRecordKeyItem item = toKeyItem(position);
            boolean isSuccess = RecordDBManager.getInstance().insertOrUpdatePlayRecord(item);
            if (isSuccess) {
                item = RecordDBManager.getInstance().fillPlayRecordJson(item);
                RecordClientManager.getInstance().uploadPlayRecord(item);
            }
        } catch (Exception e) {
            PlayerLog.logError("lastPositionService", e.toString());
        }
    }

    /**
     * 数据转换
     * @param position LastPosition
     * @return PlayRecordKeyItem
     */
    private static PlayRecordKeyItem toKeyItem(LastPosition position) {
        if (position == null) {
            return null;
        }
        // Argument order is uid, videoID, cwareID, updateTime, resume time as a string (125
        // becomes "125"), cwareUrl, synstatus, eduSubjectID, videoName, cwID. cwareName and
        // cwareImg are not passed on.
        PlayRecordKeyItem item = new PlayRecordKeyItem(position.getUid(), position.getVideoID(),
                position.getCwareID(), position.getUpdateTime(), String.valueOf(position.getNextBegineTime()),
                position.getCwareUrl(), position.getSynstatus(), position.getEduSubjectID(),
                position.getVideoName(), position.getCwID());

        return item;
    }
}
