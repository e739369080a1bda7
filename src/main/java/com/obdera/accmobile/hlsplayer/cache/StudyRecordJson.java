/*
 * Turns up to 100 rows of the user's user_study_action table into one JSON string for upload, and
 * can then delete those rows. buildStudyJson walks rows ordered by cwareID, then newest studyTime.
 * It opens a new video object whenever the cware or video id changes, and otherwise adds another
 * time segment to the current one. deleteOldRecords uses the same ordering and limit, so it
 * targets the rows that were just packed.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.database.Cursor;

import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.course.entity.StudyRecord;
import com.obdera.framework.util.StringUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 将听课记录封装成Json
 */
public class StudyRecordJson {

    /**
     * 读取该用户最多100条听课记录并转换成json字符串
     */
    public static String buildStudyJson(String userId, String vtPath) {
        // The empty string is the "nothing to send" result. It is also returned when there are no
        // rows or any exception occurs.
        if (StringUtil2.isEmpty(userId)) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONObject videoInfo = null;
        JSONArray videoList = null;
        JSONArray timebase = null;
        JSONObject time = null;
        // 设备号以1开头，补0后截取为10位
        String deviceID = StringUtil2.isNotEmpty(vtPath) ? ("1" + vtPath + "000000000").substring(0, 10)
                : "1" + "000000000";
        Cursor cursor = null;
        // These empty starting values never match a row, since rows with an empty cwareId are
        // skipped.
        String lastCwareId = "";
        String lastVideoId = "";
        try {
            String sql = "select * " +
                    " from user_study_action where uid = ? order by cwareID, studyTime DESC limit 0,100";
            String[] args = {userId};
            cursor = CourseDatabaseManager.getInstance().query(sql, args);
            if (cursor.getCount() > 0) {
                videoList = new JSONArray();
                while (cursor.moveToNext()) {
                    StudyRecord record = new StudyRecord(cursor);
                    String cwareId = record.getCwareId();
                    String videoId = record.getVideoId();
                    if (StringUtil2.isNotEmpty(cwareId)) {
                        // Only consecutive rows merge. Because ordering is by cware then time, a
                        // video whose rows are interleaved with another video of the same cware
                        // yields more than one entry.
                        if (cwareId.equals(lastCwareId) && videoId.equals(lastVideoId)) {
                            if (timebase != null) {
                                time = new JSONObject();
                                // time is put into timebase before it is filled. The array holds
                                // the same object, so the later puts still appear in the output.
                                timebase.put(time);
                                time.put("p1", record.getStartPoint());
                                time.put("p2", record.getEndPoint());
                                time.put("sp", record.getSpeed());
                                time.put("timeStart", record.getTimeStart());
                                time.put("timeEnd", record.getTimeEnd());
                            }
                        } else {
                            // The previous video is appended only when a new one begins; the last
                            // one is appended after the loop.
                            if (videoInfo != null) {
                                videoList.put(videoInfo);
                            }
                            videoInfo = new JSONObject();
                            timebase = new JSONArray();
                            time = new JSONObject();
                            videoInfo.put("videoID", record.getVideoId());
                            videoInfo.put("cwareID", record.getCwareId());
                            videoInfo.put("deviceID", deviceID);
                            // timebase is attached before any segment is added and keeps growing
                            // through the same reference.
                            videoInfo.put("timebase", timebase);
                            videoInfo.put("rangeStart", "0");
                            videoInfo.put("rangeEnd", record.getRangeEnd());
                            timebase.put(time);
                            time.put("p1", record.getStartPoint());
                            time.put("p2", record.getEndPoint());
                            time.put("sp", record.getSpeed());
                            time.put("timeStart", record.getTimeStart());
                            time.put("timeEnd", record.getTimeEnd());
                            lastCwareId = cwareId;
                            lastVideoId = videoId;
                        }
                    }

                }
                if (videoInfo != null) {
                    videoList.put(videoInfo);
                }
                // Output shape: {"videoStr":[{videoID, cwareID, deviceID, timebase:[{p1, p2, sp,
                // timeStart, timeEnd}], rangeStart, rangeEnd}]}.
                json.put("videoStr", videoList);
                cursor.close();

            } else {
                cursor.close();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return json.toString();
    }


    /**
     * 删除该用户的前100条听课记录
     */
    public static void deleteOldRecords(String uid) {
        // Returns immediately for a null or empty uid.
        if (!StringUtil2.isNotEmpty(uid)) return;
        // Rows are matched by their studyTime value, using the same ordering and limit of 100 as
        // buildStudyJson.
        String sql = "delete from user_study_action where uid = ? and studyTime in " +
                "(select studyTime from user_study_action where uid = ? order by cwareID, studyTime DESC limit 100)";
        Object[] args = {uid, uid};
        try {
            CourseDatabaseManager.getInstance().execSql(sql, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
