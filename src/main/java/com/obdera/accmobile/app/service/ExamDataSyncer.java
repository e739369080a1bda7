/*
 * Reads a user's locally stored exam scores and per-question answers from the qz_* tables and
 * turns them into upload payloads. syncPaperScore takes one score row, builds its answers and
 * score JSON with the static builders, and hands the result to UploadManager as an upload record.
 * uploadErrorRecords collects the wrongly answered questions of every recent unsynced score and
 * submits them through ExamResultSubmitter. Both query paths only see rows whose synstatus is
 * still null and that were created less than seven days ago. updateSyncStatus fills synstatus once
 * the server answers, which takes the row out of later queries.
 */
package com.obdera.accmobile.app.service;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.exam.api.ExamApiBuilder;
import com.obdera.accmobile.exam.api.JsonEncoder;
import com.obdera.accmobile.exam.db.ExamDatabaseManager;
import com.obdera.accmobile.exam.entity.Record;
import com.obdera.accmobile.exam.entity.ScoreInfo;
import com.obdera.accmobile.exam.newexam.util.ExamResultSubmitter;
import com.obdera.datamanager.UploadManager;
import com.obdera.datamanager.config.RandomIdGenerator;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同步做题数据
 */
public class ExamDataSyncer<S extends Object> {

    /**
     * Used for the network check in uploadErrorRecords and to build the ExamApiBuilder.
     */
    private Context context;
    private ExamApiBuilder examDbHelper;

    public ExamDataSyncer(Context context) {
        this.context = context;
        examDbHelper = new ExamApiBuilder(context);
    }

    /**
     * 直接生成做题数据对象，同步
     */
    public void syncPaperScore(int recodeId) {
        String userid = UserSession.getUserId();
        ArrayList<JSONObject> scoresJsonList = new ArrayList<JSONObject>();
        // 查询未同步的成绩
        ArrayList<ScoreInfo> scores = queryPaperScores(userid, recodeId);
        // An already synced, too old or absent row leaves the list empty, so the method reports
        // completion and returns before touching the Looper.
        if (scores.isEmpty()) {
            Logger.info("SYNC", "没有做题数据");
            onSyncFinished();
            return;
        }
        for (ScoreInfo score : scores) {
            ArrayList<Record> recordList = queryPaperRecords(score
                    .getPaperScoreID());
            // siteCourseID为空或为非数字时不同步
            if (TextUtils.isEmpty(score.getSiteCourseID())
                    || !isNumeric(score.getSiteCourseID())) {
                // Skipped scores are left out of the payload entirely; if every score is skipped,
                // the upload below still goes out with an empty paperScores array.
                continue;
            }
            JSONArray answersJson = buildAnswersJson(recordList);
            JSONObject scoreJson = buildPaperScoreJson(score, answersJson);
            scoresJsonList.add(scoreJson);
        }

        // Wraps all built score objects as {"paperScores":[...]}; one score with two answers gives
        // a single element whose answers array holds two entries.
        String json = buildPaperScoresJson(scoresJsonList);

            // The payload is stored as an upload record of type qz, owned by the current user,
            // with a fresh random guid, so UploadManager rather than this class does the sending.
            UploadRecord uploadRecord = new UploadRecord();
            uploadRecord.setData(json);
            uploadRecord.setUserID(UserSession.getUserId());
            uploadRecord.setOnline("");
            uploadRecord.setType("qz");
            RandomIdGenerator r = new RandomIdGenerator();
            String recordID = r.generate();
            uploadRecord.setGuid(recordID);

            // Looper.prepare gives the calling thread its own message queue before UploadManager
            // is used, and it throws if that thread already has one, so this method must run on a
            // worker thread without a Looper, not the main thread.
            Looper.prepare();
            UploadManager.getInstance().saveRecord(uploadRecord);

            // Looper.loop dispatches messages for this thread and returns only when the Looper is
            // quit, so the calling thread stays parked in this method until then.
            Looper.loop();
        }

    /**
     * Matches only strings made wholly of ASCII digits: "123" passes, while "12a" and "-1" fail;
     * an empty string also matches because of the star, which is why callers check emptiness
     * first, and a null argument throws.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 构造answer json数组
     */
    public static JSONArray buildAnswersJson(ArrayList<Record> recordList) {
        // Each record becomes one {questionID, userAnswer, userScore} object in list order; an
        // empty list gives [].
        JSONArray answersJson = new JSONArray();
        try {
            for (Record record : recordList) {
                JSONObject recordJson = new JSONObject();
                recordJson.put("questionID", record.getQuestionID());
                recordJson.put("userAnswer", record.getUserAnswer());
                recordJson.put("userScore", record.getUserScore());
                answersJson.put(recordJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return answersJson;
    }

    /**
     * 构造score json对象
     */
    public static JSONObject buildPaperScoreJson(ScoreInfo score,
                                                 JSONArray answers) {
        // autoScore and lastScore both carry the same local total score; a failing put returns the
        // object with only the fields added so far.
        JSONObject json = new JSONObject();
        try {
            json.put("paperScoreID", score.getPaperScoreID());
            json.put("paperViewID", score.getPaperViewID());
            json.put("siteCourseID", score.getSiteCourseID());
            json.put("autoScore", score.getTotalScore());
            json.put("lastScore", score.getTotalScore());
            json.put("paperScore", score.getPaperScore());
            json.put("spendTime", score.getSpendtime());
            json.put("centerID", score.getCenterID());
            json.put("createTime", score.getCreateTime());
            json.put("userID", score.getUserID());
            json.put("answers", answers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 把scoreJsons组装成服务器要求的json字符串
     */
    public static String buildPaperScoresJson(ArrayList<JSONObject> scoreJsons) {
        // Stays the empty string, and is returned as such, if building the wrapper throws.
        String json = "";
        JSONObject scoresJson = new JSONObject();
        JSONArray scoreArray = new JSONArray();
        try {
            for (JSONObject scoreJson : scoreJsons) {
                scoreArray.put(scoreJson);
            }
            scoresJson.put("paperScores", scoreArray);
            json = scoresJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 更新做题成绩的同步状态
     */
    public static void updateSyncStatus(String syncStatus, String paperScoreId) {
        // Both values pass through sqlString, so 5 becomes '5' and null becomes NULL; callers pass
        // the server's new score ID as the status, and any non-null synstatus removes the row from
        // both unsynced-score queries.
        String sql = "update qz_member_paper_score set synstatus = " + sqlString(syncStatus) + " where _id = " + sqlString(paperScoreId);
        ExamDatabaseManager.getInstance().execSql(sql);
    }

    /**
     * Quotes a value as an SQL string literal by doubling embedded single quotes, so it's becomes
     * 'it''s'; null becomes the bare keyword NULL, which sets the column to SQL null.
     */
    private static String sqlString(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * 上传完成后调用此方法
     */
    public void onSyncFinished() {
    }

    /**
     * 查询未同步的做题成绩记录
     */
    public ArrayList<ScoreInfo> queryUnsyncedScores(String userId) {
        ArrayList<ScoreInfo> scores = new ArrayList<ScoreInfo>();
        // Keeps the user's scores with null synstatus that were created less than seven days ago
        // by local time: a score created 6.5 days ago is returned, one created exactly 7 days ago
        // is not. The inner join drops scores whose paper has no qz_paper row, and centerid comes
        // from that paper.
        String scoresSql = "SELECT a.paperViewid, a.sitecourseid, a.totalscore, a.paperscore, a.spendtime, a._id, b.centerid, a.createtime"
                + " FROM qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid"
                + " WHERE a.synstatus is null and julianday(datetime('now','localtime')) - julianday(a.CreateTime) < 7 AND a.userid = '"
                + userId + "'";
        // Column positions below must follow the SELECT list order; here _id is column 5 and
        // becomes the paper score ID.
        Cursor c = ExamDatabaseManager.getInstance().query(scoresSql, null);
        while (c.moveToNext()) {
            ScoreInfo scoreInfo = new ScoreInfo();
            scoreInfo.setPaperViewID(c.getString(0));
            scoreInfo.setSiteCourseID(c.getString(1));
            scoreInfo.setTotalScore(c.getString(2));
            scoreInfo.setPaperScore(c.getString(3));
            scoreInfo.setSpendtime(c.getString(4));
            scoreInfo.setPaperScoreID(c.getString(5));
            scoreInfo.setCenterID(c.getString(6));
            scoreInfo.setCreateTime(c.getString(7));
            scoreInfo.setUserID(userId);
            scores.add(scoreInfo);
        }
        c.close();
        return scores;
    }

    /**
     * 根据paperScoreID查询未同步的做题成绩记录
     */
    public ArrayList<ScoreInfo> queryPaperScores(String userId, int paperScoreId) {
        ArrayList<ScoreInfo> scores = new ArrayList<ScoreInfo>();
        // Uses the same filters as queryUnsyncedScores plus a match on _id, but _id is not
        // selected, so the indexes shift: centerid is 5 and createtime is 6 here.
        String scoresSql = "select a.paperViewid,a.sitecourseid,a.totalscore,a.paperscore,a.spendtime,b.centerid,a.createtime "
                + "from qz_member_paper_score as a inner join qz_paper as b on a.paperviewid = b.paperviewid "
                + "where a.synstatus is null and julianday(datetime('now','localtime'))-julianday(a.CreateTime)< 7 and a.userid = '"
                + userId + "' and a._id = " + paperScoreId;
        Cursor c = ExamDatabaseManager.getInstance().query(scoresSql, null);
        while (c.moveToNext()) {
            ScoreInfo scoreInfo = new ScoreInfo();
            scoreInfo.setPaperViewID(c.getString(0));
            scoreInfo.setSiteCourseID(c.getString(1));
            scoreInfo.setTotalScore(c.getString(2));
            scoreInfo.setPaperScore(c.getString(3));
            scoreInfo.setSpendtime(c.getString(4));
            scoreInfo.setCenterID(c.getString(5));
            scoreInfo.setCreateTime(c.getString(6));
            scoreInfo.setUserID(userId);
            // The paper score ID comes from the argument instead, as a decimal string such as
            // "42".
            scoreInfo.setPaperScoreID(paperScoreId + "");
            scores.add(scoreInfo);
        }
        c.close();
        return scores;
    }

    /**
     * 查询做题记录
     */
    public ArrayList<Record> queryPaperRecords(String paperScoreId) {
        ArrayList<Record> records = new ArrayList<Record>();
        // Returns every answered question of one score whatever its result, with the join
        // supplying paperviewid and sitecourseid per row; paperScoreId is placed unquoted in the
        // SQL, so it must be a numeric string.
        String recordsSql = "select a.questionid,a.useranswer,a.userscore, a.result, b.paperviewid, b.sitecourseid"
                + " from qz_member_paper_question as a inner join qz_member_paper_score as b on a.paperscoreid = b._id where a.paperscoreid = "
                + paperScoreId;
        Cursor c = ExamDatabaseManager.getInstance().query(recordsSql, null);
        while (c.moveToNext()) {
            Record record = new Record();
            record.setQuestionID(c.getString(0));
            record.setUserAnswer(c.getString(1));
            record.setUserScore(c.getString(2));
            record.setResult(c.getString(3));
            record.setPaperViewID(c.getString(4));
            record.setSiteCourseID(c.getString(5));
            records.add(record);
        }
        c.close();
        return records;
    }

    /**
     * 同步错题记录
     */
    public void uploadErrorRecords() {
        // 如果没有网络，直接返回
        if (!NetworkUtil.isConnected(context)) {
            return;
        }
        List<Map<String, String>> errorData = new ArrayList<Map<String, String>>();
        ArrayList<ScoreInfo> scores = queryUnsyncedScores(UserSession.getUserId());
        if (scores.isEmpty()) {
            // No recent unsynced scores means no request at all, unlike the case below where
            // scores exist but none has a wrong answer.
            return;
        }
        for (ScoreInfo score : scores) {
            ArrayList<Record> recordList = queryPaperRecords(score
                    .getPaperScoreID());
            for (Record record : recordList) {
                // 错题
                if ("0".equals(record.getResult())) {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("questionID", record.getQuestionID());
                    data.put("siteCourseID", record.getSiteCourseID());
                    data.put("userAnswer", record.getUserAnswer());
                    // recordID is filled from the paper view ID of the score the question belongs
                    // to.
                    data.put("recordID", record.getPaperViewID());
                    errorData.add(data);
                }
            }
        }
        String dataStr = "";
        // The errors key is written unquoted around the encoded array, e.g.
        // {errors:[{...},{...}]}; with no wrong answers the request still goes out as {errors:[]}.
        if (errorData.size() > 0) {
            dataStr = "{errors:" + JsonEncoder.toJsonArray(errorData) + "}";
        } else {
            dataStr = "{errors:[]}";
        }
        // The class's type parameter S is passed through to the submitter.
        ExamResultSubmitter<S> examSubmitter = new ExamResultSubmitter<S>();
        // 错题type = 4
        examSubmitter.saveErrorQuestions(dataStr, "4");
    }
}
