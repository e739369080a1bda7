/*
 * Stores playback blocks in study_cc_action and turns them into the JSON body for upload.
 * saveRecord writes one block per call. queryCwares groups the stored rows by video and cware, and
 * queryTipses attaches each group's blocks as tips. buildUploadJson turns that list into a
 * guidList of chunks. After the server accepts, deleteUploaded removes the rows by the _id kept in
 * each tip. The reads and the update filter by the current UserSession uid.
 */
package com.obdera.accmobile.newliving.record.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.AppLogger;
import com.obdera.accmobile.coursenew.entity.HistoryEntity;
import com.obdera.accmobile.hlsplayer.entity.RecordCware;
import com.obdera.accmobile.hlsplayer.entity.RecordTips;
import com.obdera.accmobile.newliving.record.RecordDbManager;
import com.obdera.datamanager.config.RandomIdGenerator;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordDao {

    /**
     * Returns null rather than an empty list when nothing matches. The GROUP BY yields one row per
     * video and cware pair, up to 100 pairs; under SQLite rules the ungrouped columns such as
     * videolenth and zbType come from some row of each group.
     */
    public static List<RecordCware> queryCwares() {
        List<RecordCware> cwareList = null;
        String selection = "select cwareID,videoID,videolenth,recordRandom ,zbType" +
                " from study_cc_action where uid = ? " +
                " group by videoID,cwareID limit 0,100";
        String[] selectionArgs = {UserSession.getUid()};
        Cursor cursor = RecordDbManager.getInstance().query(selection, selectionArgs);
        RecordCware cware;
        // The device id is read once and stamped on every returned cware.
        String userDeviceId = PhoneUtil.getUniqueDeviceId(BaseVolleyApplication.context);
        if (cursor != null && cursor.getCount() > 0) {
            cwareList = new ArrayList<>();
            while (cursor.moveToNext()) {
                cware = new RecordCware();
                cware.setCwareID(cursor.getString(cursor.getColumnIndex("cwareID")));
                cware.setDeviceID(userDeviceId);
                cware.setRangeEnd(cursor.getString(cursor.getColumnIndex("videolenth")));
                // The range always starts at "0" and ends at the stored video length, so each
                // cware claims the whole video.
                cware.setRangeStart("0");
                cware.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                cware.setZbType(cursor.getString(cursor.getColumnIndex("zbType")));
                // Each pair runs a second query for its blocks, so N pairs cost N+1 queries.
                List<RecordTips> tipses = queryTipses(cware.getCwareID(), cware.getVideoID());
                cware.setRecordTipses(tipses);
                cwareList.add(cware);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return cwareList;
    }


    /**
     * Returns null when either id is empty or no row matches. The _id is kept as idPri so that
     * deleteUploaded can later remove exactly these rows and no others; at most 100 blocks per
     * pair are read.
     */
    private static List<RecordTips> queryTipses(String cwareID, String videoID) {
        if (TextUtils.isEmpty(cwareID) || TextUtils.isEmpty(videoID)) {
            Logger.error("StudyCcActionService", "getRecordTipses cwareID:" + cwareID + "   videoID:" + videoID);
            return null;
        }
        List<RecordTips> recordTipses = null;
        String insql = "SELECT _id,systimeStart,"
                + "sysTimeEnd,speed,videoTimeStart,videoTimeEnd,"
                + "recordRandom FROM study_cc_action WHERE cwareID = ? "
                + "AND videoID = ? and uid = ? limit 0,100";
        String[] selectionArgs = {cwareID, videoID, UserSession.getUid()};
        Cursor cursor = RecordDbManager.getInstance().query(insql, selectionArgs);
        if (cursor != null && cursor.getCount() > 0) {
            recordTipses = new ArrayList<>();
            RecordTips tips;
            while (cursor.moveToNext()) {
                tips = new RecordTips();
                tips.setIdPri(cursor.getString(cursor.getColumnIndex("_id")));
                tips.setP1(cursor.getString(cursor.getColumnIndex("videoTimeStart")));
                tips.setP2(cursor.getString(cursor.getColumnIndex("videoTimeEnd")));
                tips.setSp(cursor.getString(cursor.getColumnIndex("speed")));
                tips.setTimeEnd(cursor.getString(cursor.getColumnIndex("sysTimeEnd")));
                tips.setTimeStart(cursor.getString(cursor.getColumnIndex("systimeStart")));
                recordTipses.add(tips);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return recordTipses;
    }


    /**
     * Returns null for a null tip. Empty times are left out. A 10-digit time is taken as seconds
     * and padded to milliseconds, e.g. "1234567890" becomes "1234567890000"; other lengths pass
     * through unchanged.
     */
    private static JSONObject tipToJson(RecordTips tip) throws JSONException {
        if (tip == null) {
            return null;
        }
        JSONObject tipObj = new JSONObject();
        tipObj.put("p1", tip.getP1());
        tipObj.put("p2", tip.getP2());
        tipObj.put("sp", tip.getSp());
        if (!TextUtils.isEmpty(tip.getTimeEnd())) {
            String timeEnd = tip.getTimeEnd().length() == 10 ? tip.getTimeEnd() + "000" : tip.getTimeEnd();
            tipObj.put("timeEnd", timeEnd);
        }
        if (!TextUtils.isEmpty(tip.getTimeStart())) {
            String timeStart = tip.getTimeStart().length() == 10 ? tip.getTimeStart() + "000" : tip.getTimeStart();
            tipObj.put("timeStart", timeStart);
        }
        return tipObj;
    }


    /**
     * Appends one chunk shaped {guid, studyVideoJson:{videoStr:[{videoID, cwareID, deviceID,
     * rangeStart, rangeEnd, timebase}]}}. Every chunk gets a fresh random UUID, so sending the
     * same data twice produces different guids.
     */
    private static void appendCwareBlocks(final RecordCware cware, JSONArray tips, JSONArray jsonArray) throws JSONException {
        JSONArray videoStr = new JSONArray();
        JSONObject studyVideo = new JSONObject();
        JSONObject guidJo = new JSONObject();
        JSONObject videoJ = new JSONObject();
        //没区分直播和录播，统一videoStr
        videoJ.put("videoID", cware.getVideoID());
        videoJ.put("cwareID", cware.getCwareID());
        videoJ.put("deviceID", cware.getDeviceID());
        videoJ.put("rangeStart", cware.getRangeStart());
        videoJ.put("rangeEnd", cware.getRangeEnd());
        videoJ.put("timebase", tips);
        videoStr.put(videoJ);
        studyVideo.put("videoStr", videoStr);
        guidJo.put("studyVideoJson", studyVideo);
        guidJo.put("guid", UUID.randomUUID().toString());
        jsonArray.put(guidJo);
    }


    /**
     * Deletes by primary key only; the uid is not checked here.
     */
    public static void deleteById(String id) {
        String deleteSql = "DELETE from study_cc_action WHERE _id = ? ";
        String[] selectionArgs = {id};
        RecordDbManager.getInstance().execSql(deleteSql, selectionArgs);
    }

    public static void saveRecord(String cwareId, String videoId, HistoryEntity rordEntity, String zbType) {
        // This block only logs the entity; any exception in it is swallowed and the save still
        // goes on.
        try {
            GsonBuilder gb = new GsonBuilder();
            gb.serializeNulls();
            Gson gson = gb.create();
            String values = gson.toJson(rordEntity, HistoryEntity.class);
            AppLogger.getInstance().info("accmobile_dlplayer", "记录播放数据 : \t" + values + "\t" + cwareId + "\t" + videoId + "\t" + UserSession.getUid());
            Log.e("PlayerRecordUtil", "播放时间" + (rordEntity.endTime - rordEntity.startTime));
            Log.e("PlayerRecordUtil", "系统时间差" + (rordEntity.endSysTime - rordEntity.startSysTime));
        } catch (Exception e) {
        }

        // mRecordRandom is generated anew on each call and is part of the where clause. The update
        // therefore only changes a row that already carries the same generated value; otherwise it
        // changes nothing and the block is inserted as a new row.
        String startTime, cwareID, videoID, uid, mStatus = "2", mUpdatetime = DateUtil.formatDateTime(new Date()), mRecordRandom = new RandomIdGenerator().generate();
        int timeEnd, rewind = 3, volumn = 5;
        long timeStart;
        uid = UserSession.getUid();
        cwareID = cwareId;
        videoID = videoId;
        timeStart = rordEntity.startSysTime;
        // The end is padded by 5 and capped at the video length, e.g. endTime 98 with videoLenth
        // 100 gives 103, which is capped to 100.
        timeEnd = rordEntity.endTime + volumn; // 绝对时间结束位置多5秒
        timeEnd = timeEnd > rordEntity.videoLenth ? rordEntity.videoLenth : timeEnd; // 如果大于视频总时长，结束位置为总时长
        int Start = rordEntity.startTime;
        // The start is pulled back by 3 with a floor of 0, e.g. startTime 10 gives 7 and startTime
        // 2 gives 0.
        int time = Start > rewind ? Start - rewind : 0; // 开始绝对时间位置向后退3秒
        float mSpeed = rordEntity.speed;
        long BlockSysTimeEnd = rordEntity.endSysTime;
        // videolenth stores the full video length, which queryCwares later sends as rangeEnd.
        int BlockVideoTimeEnd = rordEntity.videoLenth;

        String where = "uid = ? and cwareID = ? and videoID = ? and recordRandom = ?";
        String[] whereArgs = {uid, cwareID, videoID, mRecordRandom};
        ContentValues updateValues = new ContentValues();
        updateValues.put("uid", uid);
        updateValues.put("cwareID", cwareID);
        updateValues.put("videoID", videoID);
        updateValues.put("systimeStart", timeStart);// 开始时间戳
        updateValues.put("sysTimeEnd", BlockSysTimeEnd);// 结束时间
        updateValues.put("videoTimeStart", time);// 绝对时间开始
        updateValues.put("videoTimeEnd", timeEnd);// 绝对时间结束
        updateValues.put("speed", mSpeed);
        updateValues.put("updateTime", mUpdatetime);
        updateValues.put("videolenth", BlockVideoTimeEnd);
        updateValues.put("synstatus", mStatus);
        updateValues.put("recordRandom", mRecordRandom);
        updateValues.put("zbType", zbType);

        int result = RecordDbManager.getInstance().update("study_cc_action", updateValues, where, whereArgs);
        if (result <= 0) {
            RecordDbManager.getInstance().insert("study_cc_action", null, updateValues);
        }
    }


    /**
     * Skips null cwares, cwares without tips, and tips without an id. Each deleted tip is logged
     * per cware. An exception stops the remaining deletions and is only printed, so rows not yet
     * reached stay stored.
     */
    public static void deleteUploaded(List<RecordCware> finishCwares) {
        try {
            if (ListUtil.isEmpty(finishCwares)) return;
            for (RecordCware cware : finishCwares) {
                List<RecordTips> tipses;
                if (cware == null || ListUtil.isEmpty(cware.getRecordTipses())) continue;
                tipses  = cware.getRecordTipses();
                StringBuffer stringBuffer = new StringBuffer();
                for (RecordTips tip : tipses) {
                    if (tip == null || StringUtil2.isEmpty(tip.getIdPri())) continue;
                    stringBuffer.append("\n" + tip.toString());
                    deleteById(tip.getIdPri());
                }
                AppLogger.getInstance().info("accmobile_dlplayer", "上传成功后删除 : \t" + stringBuffer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing for a null cware or an empty tip list. Otherwise it flushes a chunk after index
     * 10, 20, 30 and so on, and again at the last index. For example, 25 tips give chunks of 11
     * (indices 0–10), 10 (11–20) and 4 (21–24).
     */
    private static void appendCwareTipses(JSONArray jsonArray, final RecordCware cware) throws Exception {
        if (cware == null) {
            return;
        }
        List<RecordTips> tipses = cware.getRecordTipses();
        if(tipses != null && tipses.size() > 0) {
            int count = tipses.size();
            JSONArray tips = new JSONArray();
            // 记录按条数分组写入 guidList，最后一组在遍历结束时写入
            for (int i = 0; i < tipses.size(); i++) {
                tips.put(tipToJson(tipses.get(i)));
                if (i >= 10 && i % 10 == 0) {
                    appendCwareBlocks(cware, tips, jsonArray);
                    tips = new JSONArray();
                }
                if (count == i + 1) {
                    appendCwareBlocks(cware, tips, jsonArray);
                }
            }
        }
    }


    /**
     * Produces {"guidList":[...]} with every chunk of every cware. Any exception, including a null
     * list failing in the loop, is caught and yields the empty string.
     */
    public static String buildUploadJson(List<RecordCware> finishedCwares) {
        String jsonString = "";
        try {
            JSONObject jObjGuidList = new JSONObject();
            JSONArray jArrayGuid = new JSONArray();
            for (RecordCware cware : finishedCwares) {
                appendCwareTipses(jArrayGuid, cware);
            }
            jObjGuidList.put("guidList", jArrayGuid);
            jsonString = jObjGuidList.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonString;
    }

}
