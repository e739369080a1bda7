/*
 * Stores study-time records in EDU_STUDY_RECORD and playback positions in EDU_PLAY_RECORD, using
 * the writable database from DatabaseHelper. It reads them back as totals, a resume position, an
 * existence check or an XML upload payload. The single shared instance also holds the current
 * subject and courseware ids and an uploading flag, which callers read and set across calls. Both
 * save methods update first and insert only when no row matched, which keeps one row per video,
 * courseware and user triple.
 */
package com.obdera.dlrecordlibrary.studyrecord.education;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.dlrecordlibrary.studyrecord.xml.RecordXml;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;
import com.obdera.dlrecordlibrary.studyrecord.studycore.database.DatabaseHelper;
import com.obdera.database.base.BaseDatabase;
import com.obdera.framework.util.TimeUtil;

import java.math.BigDecimal;

public class EduRecordDBManager extends BaseDatabase {

  /**
   * Read by EducationRecordModel, which skips every refresh while this is true; in this code only
   * setUploading changes it.
   */
  private boolean uploading;
  /**
   * Written into the cid column of every saved study record instead of a parameter, so it must be
   * set before saveEduStudyRecord is called.
   */
  private String subjectId;

  /**
   * Used by EducationRecordModel as the courseware id when it builds the upload XML.
   */
  private String cwId;

  private EduRecordDBManager() {
  }

  public String getSubjectId() {
    return subjectId;
  }

  public boolean isUploading() {
    return uploading;
  }

  public void setUploading(boolean uploading) {
    this.uploading = uploading;
  }

  public void setSubjectId(String subjectId) {
    this.subjectId = subjectId;
  }

  public String getCwId() {
    return cwId;
  }

  public void setCwId(String cwId) {
    this.cwId = cwId;
  }

  private static class SingletonHolder {
    private static final EduRecordDBManager INSTANCE = new EduRecordDBManager();
  }

  public static EduRecordDBManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  @Override
  public void openDatabase() {
    // Every query and write in this class runs on this writable database.
    this.database = DatabaseHelper.getInstance().getWritableDatabase();
  }

  /**
   * 保存录播学习记录
   *
   * @param videoID
   * @param cwId
   * @param userId
   * @param studyTime
   * @param createTime
   * @param position
   */
  public boolean saveEduStudyRecord(String videoID, String cwId, String userId, String studyTime,
                                    String createTime, String position) {
    boolean flag = false;
    String[] condition = {videoID, cwId, userId};
    ContentValues values = new ContentValues();
    values.put("videoID", videoID);
    values.put("cwID", cwId);
    values.put("time", studyTime);
    values.put("uid", userId);
    values.put("createTime", createTime);
    values.put("cid", getSubjectId());
    values.put("position", position);

    // The update is tried first. When it changes one or more rows the method returns true. When it
    // changes none, a new row is inserted and its row id decides the result. The time column is
    // overwritten, not added to.
    int updateNum = update("EDU_STUDY_RECORD", values, "videoID = ? and cwID = ? and uid = ? ", condition);
    if (updateNum <= 0) {
      flag = true;
    }
    if (flag) {
      long insertId = insert("EDU_STUDY_RECORD", null, values);
      return insertId > 0;
    }
    return true;
  }

  /**
   * 获取本地数据库中保存的对应课件的学习时长
   *
   * @param userId
   * @param cwId
   * @return
   */
  public int getLocalCwareStudyTime(String userId, String cwId) {
    // Sums every video's time for one user and courseware.
    String sql = "select sum(time) as time from EDU_STUDY_RECORD where uid = ? and cwID = ? ";
    Cursor cursor = rawQuery(sql, new String[]{userId, cwId});
    int time = 0;
    try {
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          // An aggregate sum returns one row, so the loop assigns at most once. An exception is
          // logged and leaves time at 0.
          time = cursor.getInt(cursor.getColumnIndex("time"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      StudyLog.w("EduRecordDBManager", "getLocalCwareStudyTime fail because:" + e.getMessage());
    } finally {
      if (cursor != null)
        cursor.close();
    }

    // seconds to whole minutes, rounded up
    BigDecimal bd = new BigDecimal(time);
    BigDecimal bd2 = new BigDecimal(60);
    // For example, a sum of 125 gives 3, 120 gives 2 and 0 stays 0.
    int divideInt = bd.divide(bd2, 0, BigDecimal.ROUND_UP).intValue();
    return divideInt;
  }

  /**
   * Same sum as getLocalCwareStudyTime, but filtered by the cid column and returned as the string
   * from TimeUtil.formatDuration instead of rounded minutes.
   */
  public String getLocalStudyRecordTimeByCid(String userId, String cid) {
    String sql = "select sum(time) as time from EDU_STUDY_RECORD where uid = ? and cid = ? ";
    Cursor cursor = rawQuery(sql, new String[]{userId, cid});
    int time = 0;
    try {
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          time = cursor.getInt(cursor.getColumnIndex("time"));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      StudyLog.w("EduRecordDBManager", "getLocalStudyRecordTimeByCid fail because:" + e.getMessage());
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return TimeUtil.formatDuration(time);
  }

  /**
   * 删除录播上传成功的记录
   *
   * @param uid
   */
  public boolean deleteStudyRecordByUid(String uid) {
    if (!TextUtils.isEmpty(uid)) {

      // Removes all of the user's study records, which EducationRecordModel does after a
      // successful upload.
      int deleteNum = delete("EDU_STUDY_RECORD", "uid = ?", new String[]{uid});
      return deleteNum > 0;
    }
    return false;
  }

  public boolean deleteByWhere(String where) {
    // An empty clause returns false before delete is called; a null clause there would remove
    // every row. The clause is used exactly as given, with no bound arguments.
    if (TextUtils.isEmpty(where)) {
      return false;
    }
    int deleteNum = delete("EDU_STUDY_RECORD", where, null);
    return deleteNum > 0;
  }

  /**
   * 把学习时长的记录拼成xml
   *
   * @param subjectId
   * @param cwId
   * @param userId
   * @return
   */
  public String getEduStudyRecordToXml(String subjectId, String cwId, String userId) {
    String xml = "";
    // Columns are renamed to the aliases passed through the cursor to RecordXml.buildRecordXml.
    // Only uid filters the rows; subjectId and cwId go to the builder and do not narrow the query.
    String sql = "select _id as _id,cwID as courseid,cid as subjectID,videoID as VideoID,createTime as CreateTime,time as Time,uid as UID,position as LastPlayTime from EDU_STUDY_RECORD where uid = ?";
    Cursor cursor = rawQuery(sql, new String[]{userId});
    try {
      if (cursor != null) {
        // If the cursor is null or building fails, "" is returned, and uploadEduStudyRecord
        // rejects that as an error.
        xml = RecordXml.buildRecordXml(subjectId, cwId, cursor);
      }
    } catch (Exception e) {
      e.printStackTrace();
      StudyLog.w("EduRecordDBManager", "getEduStudyRecordToXml fail because:" + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return xml;
  }

  /**
   * 查询是否有该课程的学习记录
   *
   * @param userId
   * @param cwId
   * @return
   */
  public boolean hasStudyRecord(String userId, String cwId) {
    if (TextUtils.isEmpty(userId)) {
      return false;
    }
    boolean hasStudyRecord = false;
    String sql;
    // An empty cwId widens the check to any record of the user.
    if (TextUtils.isEmpty(cwId)) {
      sql = "select * from EDU_STUDY_RECORD where uid = ? ";
    } else {
      sql = "select * from EDU_STUDY_RECORD where uid = ? and cwID=?";
    }
    Cursor cursor;
    if (TextUtils.isEmpty(cwId)) {
      String[] args = {userId};
      cursor = rawQuery(sql, args);
    } else {
      String[] args = {userId, cwId};
      cursor = rawQuery(sql, args);
    }
    try {
      if (cursor != null && cursor.getCount() > 0) {
        while (cursor.moveToNext()) {
          hasStudyRecord = true;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      StudyLog.w("EduRecordDBManager", "hasStudyRecord fail because:" + e.getMessage());
    } finally {
      if (cursor != null)
        cursor.close();
    }
    return hasStudyRecord;
  }

  /**
   * 获取上次播放记录的位置
   *
   * @param videoID
   * @param cwId
   * @param userId
   * @return
   */
  public int getEduLastPosition(String videoID, String cwId, String userId) {
    int lastPosition = 0;
    // Reads from EDU_PLAY_RECORD, which saveEduPlayRecord writes.
    String sql = "SELECT position FROM EDU_PLAY_RECORD where videoID = ? and cwID = ? and uid = ?  limit 0,1";
    Cursor cursor = rawQuery(sql, new String[]{videoID, cwId, userId});
    try {
      if (cursor != null) {
        if (cursor.getCount() > 0) {
          while (cursor.moveToNext()) {
            // The position is stored as text. A value that cannot be parsed, including null,
            // throws, is logged, and the method returns 0.
            lastPosition = Integer.valueOf(cursor.getString(cursor.getColumnIndex("position")));
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      StudyLog.w("EduRecordDBManager", "getEduLastPosition fail because:" + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return lastPosition;
  }

  /**
   * 录播保存播放位置
   *
   * @param position
   * @param videoId
   * @param cwid
   * @param uid
   * @return
   */
  public boolean saveEduPlayRecord(String position, String videoId, String cwid, String uid) {
    boolean flag = false;
    String[] args = {videoId, cwid, uid};
    ContentValues cv = new ContentValues();
    cv.put("uid", uid); // 用户ID
    cv.put("cwID", cwid); // 课件ID
    cv.put("videoID", videoId); // 视频ID
    cv.put("position", position); // 当前播放位置

    // Same update-then-insert pattern as saveEduStudyRecord, keyed on videoID, cwID and uid, so
    // each video keeps one position per user.
    int updateNum = update("EDU_PLAY_RECORD", cv, "videoID = ? and cwID = ? and uid = ? ", args);
    if (updateNum <= 0) {
      flag = true;
    }
    if (flag) {
      long insertId = insert("EDU_PLAY_RECORD", null, cv);
      return insertId > 0;
    }
    return true;
  }

}
