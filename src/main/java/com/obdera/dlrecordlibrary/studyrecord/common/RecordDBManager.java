/*
 * Keeps local study data in two SQLite tables behind one shared instance. STUDY_RECORD holds timed
 * playback segments per user, courseware and video. These are written by insertStudyRecord, read
 * back per video through getVideoSigns and getStudyRecords, then deleted by _id. PLAY_RECORD holds
 * one resume point per uid, cwareID and videoID, along with a synStatus of 0 or 1 that marks
 * whether it was uploaded. insertOrUpdatePlayRecord and savePlayRecords write it. Most reads go
 * through getPlayRecordList or getPlayRecord, which take a raw where fragment whose values are
 * escaped with sqlValue. The sync markers flip synStatus to 1 after an upload.
 */
package com.obdera.dlrecordlibrary.studyrecord.common;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.obdera.database.base.BaseDatabase;
import com.obdera.framework.util.StringUtils;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.PlayRecordKeyItem;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.RecordTimeBean;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.VideoSign;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDBManager extends BaseDatabase {
    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, with class
     * initialisation making that one-time.
     */
    private static class Holder {
        private static final RecordDBManager INSTANCE = new RecordDBManager();
    }

    private RecordDBManager() {
    }

    public static RecordDBManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void openDatabase() {
        // Binds the inherited database field to the writable database of the shared
        // DatabaseHelper.
        database = DatabaseHelper.getInstance().getWritableDatabase();
    }

    // 将值转义为SQL字符串字面量
    private static String sqlValue(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Returns false at the first null or empty value; with no values it returns true.
     */
    private boolean checkStrValuesNotEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 插入播放时间日志
     */
    boolean insertStudyRecord(String uid, String cwareID, String videoID, String deviceID, long rangeStart, long rangeEnd,
                              RecordTimeBean bean, String time) {
        // A missing uid, cwareID or videoID is only logged; the row is still inserted.
        if (!checkStrValuesNotEmpty(uid, cwareID, videoID)) {
            StudyLog.warn("RecordDBManager", "insertStudyRecord: !checkStrValuesNotEmpty(uid, cwareID, videoID)");

        }
        boolean isUp = false;
        long inserted = 0;
        if (bean == null) {
            StudyLog.warn("RecordDBManager", "insertStudyRecord: recordTimeBean == null");
            return false;
        }
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("cwareID", cwareID);
        cv.put("videoID", videoID);
        cv.put("deviceID", deviceID);
        cv.put("rangeStart", rangeStart);
        cv.put("rangeEnd", rangeEnd);
        // p1, p2 and sp are stored as text; getStudyRecords parses them back with Long.parseLong
        // and Float.parseFloat.
        cv.put("p1", bean.getP1() + "");
        cv.put("p2", bean.getP2() + "");
        cv.put("sp", bean.getSp() + "");
        cv.put("timeStart", bean.getTimeStart());
        cv.put("timeEnd", bean.getTimeEnd());
        cv.put("time", time);
        if (!isUp) {
            inserted = insert("STUDY_RECORD", null, cv);
            StudyLog.info("RecordDBManager", "insertStudyRecord: !isUpdate" + " inserted--> " + inserted);
            // A positive row id from insert counts as success; any other result leaves the method
            // returning false.
            if (inserted > 0) isUp = true;
        }
        return isUp;
    }


    /**
     * 按_id删除一条学习记录
     */
    public void logError(String id) {
        // Deletes the STUDY_RECORD row with this _id; a null or empty id deletes nothing.
        if (!StringUtils.isEmpty(id))
            delete("STUDY_RECORD", "_id = ?", new String[]{id});
    }
    /**
     * All deletes share one transaction. If any throws, setTransactionSuccessful is skipped, and
     * endTransaction rolls back every delete in the batch.
     */
    public void deleteStudyRecords(List<String> ids) {
        if (ids == null || ids.size() == 0) return;
        SQLiteDatabase db = getDatabase();
        try {
            db.beginTransaction();
            for (String _id : ids) {
                logError(_id);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (db != null)
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }


    /**
     * The column must exist in the result set, because its index is looked up by name on each
     * call.
     */
    private String getColumnString(Cursor cursor, String name){
        return cursor.getString(cursor.getColumnIndex(name));
    }


    public List<VideoSign> getVideoSigns(String uid) {
        Cursor cursor = null;
        List<VideoSign> videoSigns = null;
        // One row per cwareID and videoID pair for this user, at most 100 pairs. deviceID and the
        // range columns come from one row of each group.
        String sql = "SELECT cwareID,videoID,deviceID,rangeStart,rangeEnd FROM STUDY_RECORD"
                + " WHERE uid=? GROUP BY cwareID,videoID LIMIT 0,100";
        cursor = rawQuery(sql, new String[]{uid});
        try {
            // Returns null, not an empty list, when there are no rows or the cursor is null.
            if (cursor != null && cursor.getCount() > 0) {
                //每次最多取100条
                videoSigns = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    VideoSign videoSign = new VideoSign(uid, getColumnString(cursor, "cwareID"), getColumnString(cursor, "videoID"));
                    videoSign.setDeviceID(getColumnString(cursor, "deviceID"));
                    videoSign.setRangeStart(getColumnString(cursor, "rangeStart"));
                    videoSign.setRangeEnd(getColumnString(cursor, "rangeEnd"));
                    videoSigns.add(videoSign);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return videoSigns;
    }


    /**
     * Reads up to 100 segments of one video, with the _id kept so they can later be passed to
     * deleteStudyRecords.
     */
    public List<RecordTimeBean> getStudyRecords(VideoSign videoSign) {
        Cursor cursor = null;
        List<RecordTimeBean> records = null;
        String sql = "SELECT * FROM STUDY_RECORD"
                + " WHERE uid=? AND cwareID=? AND videoID=? " + " LIMIT 0,100";
        cursor = rawQuery(sql, new String[]{videoSign.getUid(), videoSign.getCwareID(), videoSign.getVideoID()});
        try {
            if (cursor != null && cursor.getCount() > 0) {
                records = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    RecordTimeBean recordTimeBean = new RecordTimeBean();
                    // A value that fails to parse throws. It is caught below, and the list built
                    // so far is returned without the rest of the rows.
                    recordTimeBean.setP1(Long.parseLong(getColumnString(cursor, "p1")));
                    recordTimeBean.setP2(Long.parseLong(getColumnString(cursor, "p2")));
                    recordTimeBean.setSp(Float.parseFloat(getColumnString(cursor, "sp")));
                    recordTimeBean.setTimeStart(getColumnString(cursor, "timeStart"));
                    recordTimeBean.setTimeEnd(getColumnString(cursor, "timeEnd"));
                    recordTimeBean.setId(getColumnString(cursor, "_id"));
                    records.add(recordTimeBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }


    /**
     * Updates the PLAY_RECORD row matching cwareID, videoID and uid, and inserts only when no row
     * was updated. The result is true when a row was updated, or when the insert returned a
     * positive id.
     */
    public boolean insertOrUpdatePlayRecord(PlayRecordKeyItem item) {
        if(item == null) return false;
        String[] whereValues = new String[]{item.getCwareId(), item.getVideoId(), item.getUid()};
        ContentValues values = new ContentValues();
        boolean afterUpdate = false, isAdd = false;
        values.put("uid", item.getUid());
        values.put("cwareID", item.getCwareId());
        values.put("videoID", item.getVideoId());
        values.put("cwareUrl", item.getCwareUrl());
        // A missing updateTime is filled with the current time formatted by
        // PlayRecordTracker.formatDate.
        values.put("updateTime", TextUtils.isEmpty(item.getUpdateTime()) ? PlayRecordTracker.formatDate(new Date()) : item.getUpdateTime());
        values.put("nextBeginTime", item.getNextBeginTime());
        values.put("synStatus", item.getSynStatus());
        // eduSubjectID and cwareName are only written when present. An update then keeps the
        // stored values, while an insert leaves those columns unset, which updatePlayRecordSynced
        // matches with IS NULL.
        if (!TextUtils.isEmpty(item.getEduSubjectID())) values.put("eduSubjectID", item.getEduSubjectID());
        values.put("videoName", item.getVideoName());
        if(item.getCwareName() != null) values.put("cwareName", item.getCwareName());
        values.put("cwID", item.getCwId());
        int update = update("PLAY_RECORD", values, "cwareID = ? and videoID = ? and uid = ?", whereValues);
        if (update > 0) {
            afterUpdate = true;
        } else {
            isAdd = true;
        }
        if (isAdd) {
            long rs = insert("PLAY_RECORD", null, values);
            return (rs > 0);
        } else if (afterUpdate) {
            return true;
        }
        return false;
    }


    public LinkedList<PlayRecordKeyItem> getPlayRecordList(String where){
        LinkedList<PlayRecordKeyItem> items = null;
        // where is appended as raw SQL after the keyword, so callers may append GROUP BY or ORDER
        // BY clauses and must escape values themselves. A null where reads the whole table.
        Cursor cursor = rawQuery(where == null ? "SELECT * FROM PLAY_RECORD" : "SELECT * FROM PLAY_RECORD" + " where " + where , null);
        try {
            // No rows gives null. An exception during reading is logged, and the items collected
            // so far are returned.
            if(cursor != null && cursor.getCount() > 0){
                items = new LinkedList<>();
                while (cursor.moveToNext()) {
                    items.add(new PlayRecordKeyItem(  getColumnString( cursor , "uid" )
                                                      ,getColumnString( cursor , "videoID" )
                                                      ,getColumnString( cursor , "cwareID" )
                                                      ,getColumnString( cursor , "updateTime" )
                                                      ,getColumnString( cursor , "nextBeginTime" )
                                                      ,getColumnString( cursor , "cwareUrl" )
                                                      ,getColumnString( cursor , "synStatus" )
                                                      ,getColumnString( cursor , "eduSubjectID" )
                                                      ,getColumnString( cursor , "videoName" )
                                                      ,getColumnString( cursor , "cwareName" )
                                                      ,getColumnString( cursor , "cwID" )
                    ));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            StudyLog.warn("RecordDBManager","selectPlayRecordList fail because:" + e.getMessage());
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return items;
    }


    public PlayRecordKeyItem getPlayRecord(String where){
        PlayRecordKeyItem item = null;
        // The newest row by updateTime is taken, because ORDER BY and limit are appended after
        // where. A where passed here must therefore not hold its own ORDER BY.
        Cursor cursor = rawQuery(where == null ? "SELECT * FROM PLAY_RECORD" + " ORDER BY updateTime DESC limit 0,1" : "SELECT * FROM PLAY_RECORD" + " where " + where + " ORDER BY updateTime DESC limit 0,1", null);
        try {
            if(cursor != null && cursor.getCount() > 0){
                item = new PlayRecordKeyItem();
                // With limit 1 this loop runs at most once; no match gives null.
                while (cursor.moveToNext()) {
                    item.setUid(getColumnString( cursor , "uid"));
                    item.setVideoId(getColumnString( cursor , "videoID"));
                    item.setCwareId(getColumnString( cursor , "cwareID"));
                    item.setUpdateTime(getColumnString( cursor , "updateTime"));
                    item.setNextBeginTime(getColumnString( cursor , "nextBeginTime"));
                    item.setCwareUrl(getColumnString( cursor , "cwareUrl"));
                    item.setSynStatus(getColumnString( cursor , "synStatus"));
                    item.setEduSubjectID(getColumnString( cursor , "eduSubjectID"));
                    item.setVideoName(getColumnString( cursor , "videoName"));
                    item.setCwareName(getColumnString( cursor , "cwareName"));
                    item.setCwId(getColumnString(cursor, "cwID"));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            StudyLog.error("RecordDBManager","selectPlayRecord查询失败,原因为:" + e.getMessage());
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return item;
    }


    /**
     * Writes all items in one transaction and stops at the first failure. For example, with three
     * items where the second fails, the loop breaks and the transaction is not marked successful.
     * endTransaction then undoes the first item's write, and the method returns false. An empty or
     * null list returns false without touching the database.
     */
    public boolean savePlayRecords(List<PlayRecordKeyItem> itemList){
        if(itemList == null || itemList.size() == 0) return false;
        SQLiteDatabase db = getDatabase();
        boolean isOk = false;
        try {
            db.beginTransaction();
            for(PlayRecordKeyItem item : itemList){
                isOk = insertOrUpdatePlayRecord(item);
                if(!isOk) break;
            }
            if(isOk) db.setTransactionSuccessful();
            return  isOk;
        } catch (Exception e) {
            e.printStackTrace();
            return isOk;
        } finally {
            if (db != null){
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    //更新播放记录
    public boolean updatePlayRecord(ContentValues values, String whereClause){
        // whereClause is raw SQL with no bound arguments; callers escape values via sqlValue.
        // Returns true only when at least one row changed.
        int update = update("PLAY_RECORD", values, whereClause, null);
        return (update > 0);
    }

    //从本地获所中播放视频最后所在播放时间点
    public int getLastPlayPosition(String uid,String eduSubjectID,String cwareID,String videoID) {
        String where;
        int lastPlayPosition = 0;
        try {
            // Without eduSubjectID, the match uses uid, videoID and cwareID only. The ORDER BY
            // travels inside the where string, because getPlayRecordList adds none.
            if(TextUtils.isEmpty(eduSubjectID)){
                //只知道uid视频id和课件Id查询
                where = " uid = "+sqlValue(uid)+"  and videoID = "+sqlValue(videoID)+" and cwareID = " + sqlValue(cwareID) + " ORDER BY updateTime DESC";
            }else{
                //知道uid, eduSubjectID videoID 和课件Id查数据
                where = " uid = "+sqlValue(uid)+" and  eduSubjectID = "+sqlValue(eduSubjectID)+" and videoID = "+sqlValue(videoID)+" and cwareID = " + sqlValue(cwareID) + " ORDER BY updateTime DESC";
            }
            List<PlayRecordKeyItem> items = getPlayRecordList(where);
            if(items == null) return 0;
            if(items.size() == 0) return 0;
            // nextBeginTime is stored in seconds and returned in milliseconds. For example, "65"
            // gives 65000. A value that is not a number is caught below, and 0 is returned.
            lastPlayPosition = Integer.valueOf(items.get(0).getNextBeginTime()) * 1000;//本地存的是秒，返回的是毫秒
        }catch (Exception e){
            StudyLog.error("RecordDBManager", "getLastPlayPosition is fail,because:" + e.toString());
        }
        return lastPlayPosition;
    }


    /**
     * Newest PLAY_RECORD row of this user; an empty uid gives null.
     */
    public PlayRecordKeyItem getLatestPlayRecordByUid(String uid){
        if(TextUtils.isEmpty(uid)) return null;
        return getPlayRecord(" uid = "+sqlValue(uid)+" ");
    }


    //根据科目id获取最后的播放状态记录
    public PlayRecordKeyItem getPlayRecordBySubject(String eduSubjectId,String uid){
        return getPlayRecord(" eduSubjectID = "+sqlValue(eduSubjectId)+" and  uid = "+sqlValue(uid)+" ");
    }


    //根据课件获取播放状态记录
    public PlayRecordKeyItem getPlayRecordByCware(String cwareId,String uid){
        return getPlayRecord(" cwareID = "+sqlValue(cwareId)+" and  uid = "+sqlValue(uid)+" ");
    }


    /**
     * Builds an object holding a history array, with one object per record. Null gives an empty
     * string. An empty list gives "{}", because the history key is only put inside the loop.
     */
    public static String toHistoryJson(List<PlayRecordKeyItem> playRecordKeyItemList) {
        if (playRecordKeyItemList == null ){
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        // history json数组
        JSONArray historyJsonArray = new JSONArray();
        for (int i = 0; i < playRecordKeyItemList.size(); i++) {
            try {
                PlayRecordKeyItem prk = playRecordKeyItemList.get(i);
                // history每条记录
                JSONObject histInfo = new JSONObject();
                histInfo.put("uid", prk.getUid());
                histInfo.put("cwareid", prk.getCwareId());
                histInfo.put("videoid", prk.getVideoId());
                histInfo.put("nextBegineTime", prk.getNextBeginTime());
                histInfo.put("updateTime", prk.getUpdateTime());
                histInfo.put("cwareUrl", prk.getCwareUrl());
                historyJsonArray.put(i, histInfo);
                jsonObject.put("history", historyJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }


    public PlayRecordKeyItem fillPlayRecordJson(PlayRecordKeyItem playRecordKeyItem) {
        if (playRecordKeyItem == null) {
            StudyLog.warn("RecordDBManager", "getUpdatePlayRecord: playRecordKeyItem is null");
            return null;
        }
        // Only rows not yet synced (synStatus 0) for the same uid and videoID are gathered. When
        // none exist, getPlayRecordList gives null, so playRecordJson is set to an empty string.
        // The same item is returned.
        String where =" synStatus = 0 and uid = "+sqlValue(playRecordKeyItem.getUid())+" and videoID = "+sqlValue(playRecordKeyItem.getVideoId())+" ";
        List<PlayRecordKeyItem> records = getPlayRecordList(where);
        playRecordKeyItem.setPlayRecordJson(toHistoryJson(records));
        return playRecordKeyItem;
    }


    //根据uid获取student中所有的cware下的播放记录列表
    public  List<PlayRecordKeyItem> getPlayRecordsGroupByCware(String eduSubjectId,String uid){
        // One row per cwareID, newest first; an empty uid returns null.
        if(TextUtils.isEmpty(uid)) return null;
        if(TextUtils.isEmpty(eduSubjectId)){
            //只知道uid的时候查
            return getPlayRecordList("uid = "+sqlValue(uid)+" GROUP BY cwareID ORDER BY updateTime DESC");
        }else{
            //知道uid和科目id的时候查数据
            return getPlayRecordList(" uid = "+sqlValue(uid)+" and  eduSubjectID = "+sqlValue(eduSubjectId)+" GROUP BY cwareID ORDER BY updateTime DESC");
        }
    }


    //更新状态为同步成功
    public boolean updatePlayRecordsSynced(String uid) {
        if(TextUtils.isEmpty(uid)){
            StudyLog.warn("RecordDBManager","updatePlayRecordsBySuccess is fail because is uid is null");
            return false;
        }
        ContentValues values = new ContentValues();
        // Marks every PLAY_RECORD row of this user as synced; true when any row changed.
        values.put("synStatus", "1");
        return updatePlayRecord(values,"uid = "+sqlValue(uid));
    }



    //更新状态为同步成功
    public boolean updatePlayRecordSynced(PlayRecordKeyItem playRecordKeyItem) {
        if(playRecordKeyItem == null){
            StudyLog.warn("RecordDBManager","updatePlayRecordSynStatus is fail because is playRecordKeyItem is null");
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("synStatus", "1");
        // The eduSubjectID test switches to IS NULL when the item has none. This matches rows that
        // insertOrUpdatePlayRecord inserted without that column.
        return updatePlayRecord(
                values,
                "uid = "+sqlValue(playRecordKeyItem.getUid()) +(TextUtils.isEmpty(playRecordKeyItem.getEduSubjectID()) ? " and eduSubjectID IS NULL" : " and eduSubjectID = "+ sqlValue(playRecordKeyItem.getEduSubjectID())) +" and cwareID = "+ sqlValue(playRecordKeyItem.getCwareId()) +" and videoID = "+ sqlValue(playRecordKeyItem.getVideoId()) +" ");
    }




    //获取秒级别的播放时间
    public int getNextBeginTime2(String cwareId,String videoId,String uid) throws NumberFormatException{
        // Returns seconds, unlike getLastPlayPosition, which returns milliseconds. Any empty
        // argument or missing record gives 0. A value that is not a number throws
        // NumberFormatException to the caller, which is not caught here.
        if(TextUtils.isEmpty(cwareId) || TextUtils.isEmpty(videoId) || TextUtils.isEmpty(uid)) return 0;
        PlayRecordKeyItem item = getPlayRecord(" cwareID = "+sqlValue(cwareId)+" and  uid = "+sqlValue(uid)+" and videoID = "+sqlValue(videoId)+" ");
        if(item == null) return 0;
        return  Integer.valueOf(item.getNextBeginTime());
    }
}
