/*
 * Persists exam progress in three tables through the shared NewExamDbManager singleton: a
 * per-course JSON blob of answers, history summaries keyed by a question tag, and the per-question
 * answers saved under that tag. Every save method updates first and inserts only when no row
 * matched, so repeated saves keep one row per key instead of adding rows. saveHistoryRecord writes
 * each answer through saveHistoryAnswer before its summary row, and getHistoryRecords rebuilds the
 * answer map through getHistoryAnswers and toAnswerMap. Numbers are stored as text and parsed back
 * on read, and empty values are skipped.
 */
package com.obdera.accmobile.newexam.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.newexam.dao.NewExamDbManager;
import com.obdera.accmobile.newexam.entity.doquesiton.RecordHistoryBean;
import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;
import com.obdera.accmobile.report.sdk.util.TextUtil;
import com.obdera.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 类描述: 记录每次做题的情况
 */

public class ExamRecordDao {
    /**
     * 保存某个课程的所有做题记录
     */
    public static void saveRecordJson(String userId, String sid, String bizId, String paperViewID, String json) {
        // The match uses userID and bizID only, so saving again for the same user and bizID with a
        // different sid rewrites that one row, eduSubjectID included, and getRecordJson then finds
        // it only under the new sid.
        String strWhere = " userID = ? and bizID = ?  ";
        String[] whereArgs = new String[]{userId, bizId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("userID", userId);
        contentValues.put("eduSubjectID", sid);
        contentValues.put("bizID", bizId);
        contentValues.put("paperViewID", paperViewID);
        contentValues.put("json", json);
        // Upsert step: update reports how many rows it changed, which is 0 on a first save, so the
        // insert below adds the row; later saves with the same user and bizID change it in place.
        int count = NewExamDbManager.getInstance().update("new_exam_record_question", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_record_question", null, contentValues);
        }
    }

    /**
     * 获取某个课程的所有做题记录
     */
    public static String getRecordJson(String userId, String sid, String bizID) {
        String selectfile = "select * from new_exam_record_question where userID =? and eduSubjectID=? and bizID = ? ";
        String[] whereArgs = new String[]{userId, sid, bizID};
        Cursor cursor;
        try {
            cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
            // Starting from "" lets a caller tell "nothing saved" (empty string) from a failed
            // query, which returns null from the catch. If several rows match, the loop keeps
            // overwriting, so the json of the last row is returned.
            String json = "";
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    json = cursor.getString(cursor.getColumnIndex("json"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取PaperViewId某个试卷的所有做题记录
     */
    public static String getPaperRecordJson(String userId, String sid, String paperViewId) {
        // Same flow as getRecordJson, but the row is chosen by paperViewID, which saveRecordJson
        // stores but does not use in its match; returns "" when nothing matches and null if the
        // query throws.
        String selectfile = "select * from new_exam_record_question where userID =? and eduSubjectID=? and paperViewID = ? ";
        String[] whereArgs = new String[]{userId, sid, paperViewId};
        Cursor cursor;
        try {
            cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
            String json = "";
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    json = cursor.getString(cursor.getColumnIndex("json"));
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one bean per summary row for the tag. Counters come back as text because
     * saveHistoryRecord writes them with + "", so 12 is stored as "12" and Integer.parseInt gives
     * 12 again; an empty or null column leaves the bean's default value.
     */
    public static List<RecordHistoryBean> getHistoryRecords(String questionTag) {
        List<RecordHistoryBean> recordHistoryBeanList = new ArrayList<>();

        String selectfile = "select totalQuesCount,userAnswerSize,recordCmd,leaveIndex,leaveUseTime,nowDate from new_exam_history_question where questionTag = ?";
        String[] whereArgs = new String[]{questionTag};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
        while (cursor.moveToNext()) {
            RecordHistoryBean bean = new RecordHistoryBean();
            String totalQuesCount = cursor.getString(cursor.getColumnIndex("totalQuesCount"));
            String userAnswerSize = cursor.getString(cursor.getColumnIndex("userAnswerSize"));
            String recordCmd = cursor.getString(cursor.getColumnIndex("recordCmd"));
            String leaveIndex = cursor.getString(cursor.getColumnIndex("leaveIndex"));
            String leaveUseTime = cursor.getString(cursor.getColumnIndex("leaveUseTime"));
            String nowDate = cursor.getString(cursor.getColumnIndex("nowDate"));

            if (!TextUtil.isEmpty(totalQuesCount)) {
                bean.setTotalQuesCount(Integer.parseInt(totalQuesCount));
            }
            if (!TextUtil.isEmpty(userAnswerSize)) {
                bean.setUserAnswerSize(Integer.parseInt(userAnswerSize));
            }
            if (!TextUtil.isEmpty(recordCmd)) {
                bean.setRecordCmd(Integer.parseInt(recordCmd));
            }
            if (!TextUtil.isEmpty(leaveIndex)) {
                bean.setLeaveIndex(Integer.parseInt(leaveIndex));
            }
            if (!TextUtil.isEmpty(leaveUseTime)) {
                bean.setLeaveUseTime(Integer.parseInt(leaveUseTime));
            }
            if (!TextUtil.isEmpty(nowDate)) {
                bean.setNowDate(DateUtil.parseDateTime(nowDate));
            }

            // Answers are stored by tag only, so every bean for this tag gets a map of all answers
            // under the tag, and the answer query runs once for each summary row.
            List<UserAnswer2> historyAnswers = getHistoryAnswers(questionTag);
            HashMap<String, UserAnswer2> answerHashMap = toAnswerMap(historyAnswers);

            bean.setUserAnswerHashMap(answerHashMap);

            recordHistoryBeanList.add(bean);
        }
        cursor.close();

        return recordHistoryBeanList;
    }

    /**
     * Keys each answer by its question id; if two answers share an id, the one later in the list
     * replaces the earlier one.
     */
    private static HashMap<String, UserAnswer2> toAnswerMap(List<UserAnswer2> answers) {
        HashMap<String, UserAnswer2> answerHashMap = new HashMap<>();
        for (UserAnswer2 answer : answers) {
            answerHashMap.put(answer.getQuestionId(), answer);
        }
        return answerHashMap;
    }

    /**
     * Writes every answer in the bean's map first, one upsert per question under this tag, then
     * upserts the single summary row matched by questionTag.
     */
    public static void saveHistoryRecord(String questionTag, RecordHistoryBean bean) {
        String strWhere = " questionTag = ?  ";
        String[] whereArgs = new String[]{questionTag};

        ContentValues contentValues = new ContentValues();
        contentValues.put("questionTag", questionTag);
        // Counters are saved as text, e.g. a total of 20 becomes "20", which getHistoryRecords
        // turns back into 20 with Integer.parseInt.
        contentValues.put("totalQuesCount", bean.getTotalQuesCount() + "");
        contentValues.put("userAnswerSize", bean.getUserAnswerSize() + "");
        contentValues.put("recordCmd", bean.getRecordCmd() + "");
        contentValues.put("leaveIndex", bean.getLeaveIndex() + "");
        contentValues.put("leaveUseTime", bean.getLeaveUseTime() + "");
        // nowDate is stored in its string form and read back through DateUtil.parseDateTime in
        // getHistoryRecords.
        contentValues.put("nowDate", bean.getNowDate() + "");

        HashMap<String, UserAnswer2> answerHashMap = bean.getUserAnswerHashMap();

        Set<String> keys = answerHashMap.keySet();
        // The map key is the question id used in the answer's match, while the questionId column
        // written comes from the answer bean itself.
        for (String key : keys) {
            UserAnswer2 userAnswer = answerHashMap.get(key);
            saveHistoryAnswer(key, questionTag, userAnswer);
        }
        int count = NewExamDbManager.getInstance().update("new_exam_history_question", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_history_question", null, contentValues);
        }
    }

    /**
     * Removes only summary rows; answers under the same tag stay until deleteHistoryAnswers is
     * called with it, so both calls are needed to clear a tag.
     */
    public static void deleteHistoryRecord(String questionTag) {
        String sql = "delete from new_exam_history_question where questionTag = ?";
        NewExamDbManager.getInstance().execSql(sql, new Object[]{questionTag});
    }

    /**
     * Returns every answer saved under the tag, in query order. userScore is float text such as
     * "2.5" and answerResult int text; an empty value leaves the bean's default.
     */
    public static List<UserAnswer2> getHistoryAnswers(String questionTag) {

        List<UserAnswer2> userAnswerList = new ArrayList<>();

        String selectfile = "select questionId,userAnswer,rightAnswer,userScore,answerResult from new_exam_history_question_answer where questionTag = ?";
        String[] whereArgs = new String[]{questionTag};
        Cursor cursor = NewExamDbManager.getInstance().query(selectfile, whereArgs);
        while (cursor.moveToNext()) {
            UserAnswer2 answerBean = new UserAnswer2();
            answerBean.setQuestionId(cursor.getString(cursor.getColumnIndex("questionId")));
            answerBean.setUserAnswer(cursor.getString(cursor.getColumnIndex("userAnswer")));
            answerBean.setRightAnswer(cursor.getString(cursor.getColumnIndex("rightAnswer")));
            String userScore = cursor.getString(cursor.getColumnIndex("userScore"));
            String answerResult = cursor.getString(cursor.getColumnIndex("answerResult"));

            if (!TextUtil.isEmpty(userScore)) {
                answerBean.setUserScore(Float.parseFloat(userScore));
            }
            if (!TextUtil.isEmpty(answerResult)) {
                answerBean.setAnswerResult(Integer.parseInt(answerResult));
            }

            userAnswerList.add(answerBean);
        }
        cursor.close();

        return userAnswerList;
    }

    /**
     * Answers are matched by question id and tag, so saving an answer under a new tag adds a
     * row for that tag and leaves the other tags' rows in place.
     */
    public static void saveHistoryAnswer(String questionId, String questionTag, UserAnswer2 answerBean) {
        // SQLite column names are not case-sensitive, so questionid here matches the questionId
        // column written below.
        String strWhere = "questionid = ? and questionTag = ?  ";
        String[] whereArgs = new String[]{questionId, questionTag};

        ContentValues contentValues = new ContentValues();
        contentValues.put("questionTag", questionTag);
        contentValues.put("questionId", answerBean.getQuestionId());
        contentValues.put("userAnswer", answerBean.getUserAnswer());
        contentValues.put("rightAnswer", answerBean.getRightAnswer());
        // Score and result go in as text with + "", so a score of 2.5 is stored as "2.5" and read
        // back by Float.parseFloat in getHistoryAnswers.
        contentValues.put("userScore", answerBean.getUserScore() + "");
        contentValues.put("answerResult", answerBean.getAnswerResult() + "");
        int count = NewExamDbManager.getInstance().update("new_exam_history_question_answer", contentValues, strWhere, whereArgs);
        if (count <= 0) {
            NewExamDbManager.getInstance().insert("new_exam_history_question_answer", null, contentValues);
        }
    }

    /**
     * Clears all answers of the tag; its summary rows stay until deleteHistoryRecord runs.
     */
    public static void deleteHistoryAnswers(String questionTag) {
        String sql = "delete from new_exam_history_question_answer where questionTag = ?";
        NewExamDbManager.getInstance().execSql(sql, new Object[]{questionTag});
    }
}
