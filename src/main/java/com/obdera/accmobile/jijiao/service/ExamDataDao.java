package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.data.bean.CheckPoint;
import com.obdera.accmobile.jijiao.entity.Examupload;
import com.obdera.accmobile.jijiao.entity.Knowledge;
import com.obdera.accmobile.jijiao.entity.Question;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class ExamDataDao {
    /**
     * 获取指定uid下的考试上传数据
     */
    public static Cursor getExamUploadCursor(String uid) {
        // Returns the open cursor as-is, so the caller owns it and must close it; the column order
        // matches getExamUploads, so indexes 0 to 8 can be read the same way.
        Cursor cursor = null;
        String sql = "select PointTitle,ForumID,SCID,TestID,PointNum,TID,TAnswer,IsTrue,LastTime from EXAMUPLOAD  where uid = ?";
        String[] selectionArgs = {uid};
        cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        return cursor;
    }

    public static void deleteExamUploads(String uid) {
        String sql = "delete from EXAMUPLOAD where uid = ?";
        String[] bindArgs = {uid};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }


    /**
     * Copies every EXAMUPLOAD row for the uid into a new list in cursor order; an empty result
     * gives an empty list, never null.
     */
    public static List<Examupload> getExamUploads(String uid) {
        List<Examupload> ans = new ArrayList<Examupload>();
        String sql = "select PointTitle,ForumID,SCID,TestID,PointNum,TID,TAnswer,IsTrue,LastTime from EXAMUPLOAD  where uid = ?";
        String[] selectionArgs = {uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) { // 有信息
            if (cursor.moveToFirst()) {
                do {
                    Examupload examupload = new Examupload();

                    // Indexes 0 to 8 follow the select list exactly, so reordering the columns in
                    // the SQL requires renumbering these reads.
                    examupload.setPointTitle(cursor.getString(0));
                    examupload.setForumID(cursor.getString(1));
                    examupload.setSCID(cursor.getString(2));
                    examupload.setTestID(cursor.getString(3));
                    examupload.setPointNum(cursor.getString(4));
                    examupload.setTID(cursor.getString(5));
                    examupload.setTAnswer(cursor.getString(6));
                    examupload.setIsTrue(cursor.getString(7));
                    examupload.setLastTime(cursor.getString(8));

                    ans.add(examupload);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return ans;
    }

    /**
     * 判断某个测试uid下是否有数据
     */
    public static boolean hasExamUploads(String uid) {
        boolean ishas = false;
        // A null uid is not queried at all and is reported as having no data.
        if (uid != null) {
            String sql = "select * from EXAMUPLOAD where uid = ?";
            String[] selectionArgs = {uid};
            Cursor mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
            if (mCursor.getCount() > 0) { // 有信息
                ishas = true;
            }
            mCursor.close();
        }
        return ishas;
    }

    /**
     * 要插入某个测试uid下的考试数据
     *
     * @param question 试题
     * @param memberID 用户ID
     * @param uid      测试uid
     * @param isTrue   做题结果
     * @param lastTime 时间
     * @param scid     SCID
     * @param testId   TestID
     */
    public static void insertExamUpload(Question question, String memberID, String uid, String isTrue, String lastTime, String scid, String testId) {

        ContentValues cValues = new ContentValues();

        cValues.put("PointTitle", question.getPointTitle());
        cValues.put("ForumID", question.getForumID());
        cValues.put("PointNum", question.getPointNum());
        cValues.put("MemberID", memberID);
        cValues.put("TID", question.getTID());

        // SQLite column names are case-insensitive, so this UID key is the same column the readers
        // filter as uid.
        cValues.put("UID", uid);
        cValues.put("IsTrue", isTrue);
        cValues.put("TAnswer", question.getTAnswer());
        cValues.put("LastTime", lastTime);

        cValues.put("SCID", scid);
        cValues.put("TestID", testId);

        DatabaseManager.getInstance().insert("EXAMUPLOAD", null, cValues);
    }

    /**
     * 获取一个Question对象
     *
     * @param tid 试题唯一id
     */
    public static Question getQuestion(int tid) {

        Cursor mCursor = null;
        Question question = null;
        // The int tid is concatenated into the SQL text rather than bound, so no selection
        // arguments are passed.
        String sql = "select TID,TClass,TContent,TAnswer,TAnaly,TSelNum,PointTitle,ForumID,PointNum from QUESTIONS where TID =" + tid;

        mCursor = DatabaseManager.getInstance().query(sql, null);
        question = new Question();
        // On a fresh cursor moveToNext lands on the first row, and only that row is read even if
        // several share the TID.
        if (mCursor.moveToNext()) {
            question.setTID(mCursor.getString(0));
            question.setTClass(mCursor.getString(1));
            question.setTContent(mCursor.getString(2));
            question.setTAnswer(mCursor.getString(3));
            question.setTAnaly(mCursor.getString(4));
            question.setTSelNum(mCursor.getString(5));
            question.setPointTitle(mCursor.getString(6));
            question.setForumID(mCursor.getString(7));
            question.setPointNum(mCursor.getString(8));
        }
        mCursor.close();
        return question;
    }

    /**
     * 按知识点名称获取试题id，没有时返回"0"
     */
    public static String getTestId(String cwId, String pointName) {
        String testId = "0";
        Cursor mCursor = null;
        String sql = "select TestID from KNOWLEDGE where PointName = ? and cwID = ?";
        String[] selectionArgs = {pointName, cwId};
        mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (mCursor.moveToNext()) {
            testId = mCursor.getString(mCursor.getColumnIndex("TestID"));
        }
        mCursor.close();
        return testId;
    }

    /**
     * 插入一个试题数据，之后更新用updateQuestion
     *
     * @param question 试题
     * @param pointID  知识点唯一标识
     */
    public static void insertQuestion(Question question, String pointID) {
        ContentValues cv = new ContentValues();
        cv.put("PointTitle", question.getPointTitle());
        cv.put("ForumID", question.getForumID());
        cv.put("PointNum", question.getPointNum());

        cv.put("PointID", pointID);

        cv.put("TID", question.getTID());
        cv.put("TClass", question.getTClass());
        cv.put("TContent", question.getTContent());
        cv.put("TAnswer", question.getTAnswer());
        cv.put("TAnaly", question.getTAnaly());
        cv.put("TSelNum", question.getTSelNum());
        DatabaseManager.getInstance().insert("QUESTIONS", null, cv);
    }

    /**
     * 判断是否已存在该试题
     *
     * @param tid 试题唯一id
     */
    public static boolean hasQuestion(String tid) {
        // A null tid is treated as absent without querying.
        boolean has = false;
        if (tid == null) {
            return has;
        }
        Cursor c = null;
        String sql = "select _id from QUESTIONS where TID = ?";
        String[] selectionArgs = {tid};
        c = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (c.getCount() > 0) {
            has = true;
        }
        c.close();
        return has;
    }

    /**
     * 更新试题
     *
     * @param question
     * @param pointId  知识点唯一标识
     */
    public static void updateQuestion(Question question, String pointId) {
        String sql = "update QUESTIONS set PointTitle = ?,ForumID = ?,PointNum = ?,PointID = ?,TClass = ?,TContent = ?,TAnswer = ?,TAnaly = ?,TSelNum = ? where TID = ?";
        // The bind values follow the placeholder order in the SQL, with TID last as the key;
        // reordering either side writes fields into the wrong columns.
        Object[] bindArgs = {question.getPointTitle(), question.getForumID(), question.getPointNum(), pointId,
                question.getTClass(), question.getTContent(), question.getTAnswer(), question.getTAnaly(),
                question.getTSelNum(), question.getTID()};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * Insert only after hasKnowledge reports false for this cwId and PointID; otherwise use
     * updateKnowledge.
     */
    public static void insertKnowledge(String cwId, Knowledge knowledge) {
        ContentValues values = new ContentValues();
        values.put("cwID", cwId);
        values.put("PointID", knowledge.getPointID());
        values.put("VideoID", knowledge.getVideoID());
        values.put("PointName", knowledge.getPointName());
        values.put("PointTime", knowledge.getPointTime());
        values.put("BackTime", knowledge.getBackTime());
        values.put("TestID", knowledge.getTestID());
        DatabaseManager.getInstance().insert("KNOWLEDGE", null, values);
    }

    public static void updateKnowledge(String cwId, Knowledge knowledge) {
        // A knowledge point is identified by PointID together with cwID, so the same PointID under
        // another courseware is left untouched.
        String sql = "update KNOWLEDGE set VideoID = ?,PointName = ?,PointTime = ?,BackTime = ?,TestID = ? where PointID = ? and cwID = ?";
        Object[] bindArgs = {knowledge.getVideoID(), knowledge.getPointName(), knowledge.getPointTime(),
                knowledge.getBackTime(), knowledge.getTestID(), knowledge.getPointID(), cwId};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    public static void updateExamUploadTestId(String testId, String pointTitle, String scid) {
        // Matches on PointTitle and SCID only, so every upload row with that pair is changed,
        // across all test uids.
        String sql = "update EXAMUPLOAD set TestID = ? where PointTitle = ? and SCID = ?";
        Object[] bindArgs = {testId, pointTitle, scid};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 判断当前课件下是否存在该知识点
     *
     * @return 如果存在返回true 否则false
     */
    public static boolean hasKnowledge(String cwId, String pointId) {
        boolean has = false;
        final String sql = "select _id from KNOWLEDGE where PointID = ? and cwID = ?";
        final String[] selectionArgs = {pointId, cwId};
        Cursor mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (mCursor.getCount() > 0) {
            has = true;
        }
        mCursor.close();
        return has;
    }

    /**
     * 获取知识点唯一标识
     */
    public static String getPointId(String cwId, String videoId, String pointTime) {
        // Falls back to an empty string when no knowledge point has this time in the video; the
        // videoId is passed through StringUtil2.normalize before matching, the same as in the
        // other VideoID lookups.
        String pointId = "";
        Cursor mCursor = null;
        String sql = "select PointID from KNOWLEDGE where VideoID =? and PointTime = ? and cwID = ?";
        String[] selectionArgs = {StringUtil2.normalize(videoId), pointTime, cwId};
        mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (mCursor.moveToNext()) {
            pointId = mCursor.getString(mCursor.getColumnIndex("PointID"));
        }
        mCursor.close();
        return pointId;
    }

    /**
     * 获取知识点试题id
     */
    public static String getKnowledgeTestId(String cwId, String videoId, String pointId) {
        String testId = "0";
        Cursor mCursor = null;
        String sql = "select TestID from KNOWLEDGE where VideoID = ? and PointID = ? and cwID = ?";
        String[] selectionArgs = {StringUtil2.normalize(videoId), pointId, cwId};
        mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (mCursor.moveToNext()) {
            testId = mCursor.getString(mCursor.getColumnIndex("TestID"));
        }
        mCursor.close();
        return testId;
    }

    /**
     * 获取知识点的BackTime
     */
    public static int getBackTime(String cwId, String videoId, String pointId) {
        // Starts as "0", so a point with no row yields 0; a stored "15" yields 15. A stored null
        // or non-numeric value makes Integer.valueOf throw NumberFormatException.
        String backTime = "0";
        Cursor mCursor = null;
        String sql = "select BackTime from KNOWLEDGE where VideoID = ? and PointID = ? and cwID = ?";
        String[] selectionArgs = {StringUtil2.normalize(videoId), pointId, cwId};
        mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (mCursor.moveToNext()) {
            backTime = mCursor.getString(mCursor.getColumnIndex("BackTime"));
        }
        mCursor.close();
        return Integer.valueOf(backTime);
    }

    /**
     * 获取某个知识点下的所有试题id
     *
     * @param pointID 知识点id
     */
    public static ArrayList<Integer> getQuestionIds(String pointID) {
        // Collects every TID linked to the point in cursor order, read as int; with no questions
        // the list is empty.
        ArrayList<Integer> randomNumbers = new ArrayList<Integer>();
        String sql = "select TID from QUESTIONS where pointID = ?";
        String[] selectionArgs = {pointID};
        Cursor mCursor = null;
        mCursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        while (mCursor.moveToNext()) {
            randomNumbers.add(mCursor.getInt(0));
        }
        mCursor.close();
        return randomNumbers;
    }

    /**
     * 获取某个视频的所有知识点时间
     *
     * @param cwID 课件编号
     */
    public static ArrayList<CheckPoint> getPointTimes(String cwID, String VideoID) {
        Cursor cursor = null;
        ArrayList<CheckPoint> checkPointList = new ArrayList<CheckPoint>();
        String sql = "select PointTime from KNOWLEDGE where VideoID = ? and cwID = ?";
        String[] selectionArgs = {StringUtil2.normalize(VideoID), cwID};
        cursor = DatabaseManager.getInstance().query(sql, selectionArgs);

        // Each PointTime becomes a CheckPoint built with false as its second argument; the null
        // check also covers the close below.
        while (cursor != null && cursor.moveToNext()) {
            CheckPoint checkPoint = new CheckPoint(cursor.getInt(0), false);
            checkPointList.add(checkPoint);
        }
        if (cursor != null) {
            cursor.close();
        }
        return checkPointList;
    }

    /**
     * 获取某个视频的所有知识点id
     *
     * @param cwID 课件编号
     */
    public static ArrayList<Integer> getPointIds(String cwID, String videoID) {
        ArrayList<Integer> pointIds = new ArrayList<Integer>();
        String sql = "select PointID from KNOWLEDGE where VideoID =? and cwID = ?";
        String[] selectionArgs = {StringUtil2.normalize(videoID), cwID};
        Cursor cursor = null;
        cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        // PointIDs are read as int, in the same filter as getPointTimes, so both lists come from
        // the same rows of the video.
        while (cursor.moveToNext()) {
            pointIds.add(cursor.getInt(0));
        }
        cursor.close();
        return pointIds;

    }
}
